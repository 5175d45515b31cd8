/*
 * Builds a province, city and area tree from SAX events. startElement creates a fresh model for
 * each province, city or area tag, taking its name from the tag's first attribute. endElement
 * attaches the finished child to the model currently held for its parent, and each closed province
 * is appended to the list that getDataList returns. The three model fields are shared cursors, so
 * areas must be nested inside cities and cities inside provinces.
 */
package com.bravobex.mobile.android.service.xmlparser;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParserHandler extends DefaultHandler {

	
	// 存储所有的解析对象
	private List<ProvinceModel> proList = new ArrayList<ProvinceModel>();
	/**
	 * Current cursors: each is replaced when its opening tag is seen, and read when it or one of
	 * its children closes.
	 */
	ProvinceModel provinceModel = new ProvinceModel();
	CityModel cityModel = new CityModel();
	AreaModel areaModel = new AreaModel();

	public XmlParserHandler() {
	}

	public List<ProvinceModel> getDataList() {
		return proList;
	}

	@Override
	public void startDocument() throws SAXException {
		// 文档开始时调用，此处不做处理
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// 当遇到开始标记的时候，调用这个方法

		if (qName.equals("province")) {
			provinceModel = new ProvinceModel();
			provinceModel.setProvinceName(attributes.getValue(0));
			provinceModel.setAreaModels(new ArrayList<CityModel>());
			
		} else if (qName.equals("city")) {
			cityModel = new CityModel();
			cityModel.setCityName(attributes.getValue(0));
			cityModel.setAreaModels(new ArrayList<AreaModel>());
			
		} else if (qName.equals("area")) {
			areaModel = new AreaModel();
			areaModel.setAreaName(attributes.getValue(0));
			areaModel.setCode(100);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// 标签之间的文本内容不做处理
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
				// A closing area joins whichever city is open at that moment, so each city tag has
				// to open before its areas.
				if (qName.equals("area")) {
					cityModel.getAreaModels().add(areaModel);
				} else if (qName.equals("city")) {
					provinceModel.getAreaModels().add(cityModel);
				} else if (qName.equals("province")) {
					proList.add(provinceModel);
				}
	}

}
