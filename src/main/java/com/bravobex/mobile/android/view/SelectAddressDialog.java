/*
 * Shows a full-width dialog anchored at the bottom, with two wheels for choosing a province and a
 * city read from the city.xml asset. Each show() starts a background thread that parses the asset
 * into the province array and the province-to-city and city-to-area maps. That thread then posts a
 * message to the handler created in the constructor, which fills the province wheel and the city
 * wheel for the current province. Turning the province wheel refills the city wheel, and the two
 * buttons forward clicks to the registered listener. getProvice and getCity read the current wheel
 * positions and return empty text until data has loaded.
 */
package com.bravobex.mobile.android.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.service.xmlparser.AreaModel;
import com.bravobex.mobile.android.service.xmlparser.CityModel;
import com.bravobex.mobile.android.service.xmlparser.ProvinceModel;
import com.bravobex.mobile.android.service.xmlparser.XmlParserHandler;
import com.bravobex.mobile.android.view.wheelview.OnWheelChangedListener;
import com.bravobex.mobile.android.view.wheelview.WheelAdapter;
import com.bravobex.mobile.android.view.wheelview.WheelView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 省市选择对话框
 */
public class SelectAddressDialog extends BaseDialog {
    /**
     * Message code sent by LoadData when parsing ends; handleMessage only reacts to this value.
     */
    private final int H_LOAD_DATA_SUCCESS = 100;
    /**
     * 所有省
     */
    protected String[] mProvinceDatas;
    /**
     * key - 省 value - 市s
     */
    protected Map<String, String[]> mCityDatasMap = new HashMap<String, String[]>();
    /**
     * key - 市 values - 区s
     */
    protected Map<String, String[]> mAreaDatasMap = new HashMap<String, String[]>();
    /**
     * 当前省的名称
     */
    protected String mCurrentProviceName = "";
    /**
     * 当前市的名称
     */
    protected String mCurrentCityName;
    /**
     * 当前区的名称
     */
    protected String mCurrentAreaName;

    /**
     * Created with the no-argument constructor, so it delivers messages on the looper of the
     * thread that constructs the dialog, and the wheels are filled on that thread rather than on
     * the loader thread.
     */
    private Handler handler;
    /**
     * May stay null; both button handlers check it before calling.
     */
    private OnDialogClickListener litener;
    @Bind(R.id.button1)
    Button button1;
    @Bind(R.id.diaolog_title_tv)
    TextView diaologTitleTv;
    @Bind(R.id.button2)
    Button button2;
    @Bind(R.id.province)
    WheelView province;
    @Bind(R.id.city)
    WheelView city;
    /**
     * Views are inflated and bound during construction, so setTitleText and the wheel fields can
     * be used before show(); the size and gravity calls make the dialog span the screen width and
     * sit at the bottom.
     */
    public SelectAddressDialog(Context context) {
        super(context);
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case H_LOAD_DATA_SUCCESS: // 解析完城市列表
                        setSpinnerItemData();
                        break;
                    default:
                        break;
                }
            }

        };
        setContView(R.layout.layout_address_select);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.BOTTOM);
    }

    public void setOnDialogClickListener(OnDialogClickListener l) {
        litener = l;
    }

    private View initView(View baseView) {
        // Must run first: the @Bind fields stay null until ButterKnife assigns them from baseView,
        // and the listener calls below use them.
        ButterKnife.bind(this,baseView);
          button1.setOnClickListener(new View.OnClickListener() {

               @Override
              public void onClick(View v) {
                  if (litener != null) {
                     litener.onCancel(v);
                }
             }
        });
         button2.setOnClickListener(new View.OnClickListener() {

              @Override
              public void onClick(View v) {
                  if (litener != null) {
                      litener.onConfirm(v);
                   }
               }
          });
           // Neither wheel wraps from its last item back to the first.
           province.setCyclic(false);
             city.setCyclic(false);
             // Each change of province position reloads the city wheel for the new province and
             // resets it to index 0; for example, moving to index 2 shows the cities stored under
             // mProvinceDatas[2] in mCityDatasMap.
             province.addChangingListener(new OnWheelChangedListener() {

                   @Override
                   public void onChanged(WheelView wheel, int oldValue, int newValue) {
                       setCityData();
                     }
                });
             // The city listener does nothing; the chosen city is read on demand by getCity.
             city.addChangingListener(new OnWheelChangedListener() {

                 @Override
                  public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    }
               });
        return baseView;
    }

    private void setContView(int layoutId) {
        setContentView(initView(((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null)));
    }

    @Override
    public void show() {
        // The data load starts after the dialog is shown, so the wheels appear empty until the
        // handler message arrives; each call to show() starts a new loader thread and parses the
        // asset again.
        preShow();
        super.show();
        loadDatas();
    }

    /**
     * 开始加载城市地址数据
     */
    void loadDatas() {
        new Thread(new LoadData()).start();
    }


    /**
     * @param str 标题文本
     */
    public void setTitleText(String str) {
        diaologTitleTv.setText(str);
    }

    /**
     * @return 地址
     */
    public String getTitle() {
        String s=(getProvice() + "-" + getCity());
        if(s.equals("")){
            s="请选择";
        }
        return s;
    }

    /**
     * @return 省信息
     */
    public String getProvice() {
        String s = "";
        // Stays "" until loading has filled mProvinceDatas.
        if (province != null && mProvinceDatas != null) {
            s = mProvinceDatas[province.getCurrentItem()];
        }
        return s;
    }

    /**
     * @return 城市信息
     */
    public String getCity() {
        String s = "";
        if (city != null && mProvinceDatas != null) {
            // Also updates mCurrentProviceName as a side effect. A province with no entry in
            // mCityDatasMap (yet) gives a null array here, and "" is returned.
            mCurrentProviceName = mProvinceDatas[province.getCurrentItem()];
            String[] cityArray = mCityDatasMap.get(mCurrentProviceName);
            if (cityArray != null) s = cityArray[city.getCurrentItem()];
        }
        return s;
    }

    /**
     * Order matters: the province wheel must have its adapter and position before setCityData
     * reads its current item.
     */
    private void setSpinnerItemData() {
        setProviceData();
        setCityData();
    }

    private void setProviceData() {
        TextAdapter adapter = new TextAdapter();
        adapter.setData(mProvinceDatas);
        province.setAdapter(adapter);
        province.setCurrentItem(0, true);
    }

    private void setCityData() {
        // Called only from setSpinnerItemData and the province listener, both after the province
        // adapter is set, so the current index points into mProvinceDatas.
        mCurrentProviceName = mProvinceDatas[province.getCurrentItem()];
        String[] cityArray = mCityDatasMap.get(mCurrentProviceName);
        GlobalKit.debug("mCurrentProviceName=" + mCurrentProviceName + "   cityArray=" + cityArray);
        TextAdapter adapter = new TextAdapter();

        // When the province has no city list, the city wheel keeps its previous adapter but is
        // still moved to item 0.
        if (cityArray != null) {
            adapter.setData(cityArray);
            city.setAdapter(adapter);
        }
        city.setCurrentItem(0, true);
    }

    /**
     * Runs on the loader thread. It builds mProvinceDatas in file order, maps each province name
     * to its city names, and maps each city name to its area names; a city name that appears under
     * two provinces keeps the areas of the later one in mAreaDatasMap. Any Throwable is printed
     * and swallowed, so LoadData still sends the success message after a failure.
     */
    protected void initCityDatas() {
        AssetManager asset = mContext.getAssets();
        try {
            InputStream input = asset.open("city.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            List<ProvinceModel> proList = handler.getDataList();


          GlobalKit.debug("城市数据列表："+proList);
            // 初始化默认选中的省、市
            if (proList != null && !proList.isEmpty()) {
                // These defaults are recorded, but the wheels still start from index 0 in
                // setSpinnerItemData.
                mCurrentProviceName = proList.get(0).getProvinceName();
                List<CityModel> cityLists = proList.get(0).getAreaModels();
                if (cityLists != null && !cityLists.isEmpty()) {
                    mCurrentCityName = cityLists.get(0).getCityName();
                }
            }
            mProvinceDatas = new String[proList.size()];
            for (int i = 0; i < proList.size(); i++) {
                // 遍历所有省的数据
                mProvinceDatas[i] = proList.get(i).getProvinceName();
                List<CityModel> cityList = proList.get(i).getAreaModels();
                String[] cityNames = new String[cityList.size()];
                for (int j = 0; j < cityList.size(); j++) {
                    // 遍历省下面的所有市的数据
                    cityNames[j] = cityList.get(j).getCityName();
                    List<AreaModel> areaList = cityList.get(j).getAreaModels();
                    String[] areaNameArray = new String[areaList.size()];
                    AreaModel[] areaArray = new AreaModel[areaList.size()];
                    for (int k = 0; k < areaList.size(); k++) {
                        // 遍历市下面所有区/县的数据
                        AreaModel areaModel = new AreaModel(areaList.get(k).getAreaName(), areaList.get(k).getCode());
                        areaArray[k] = areaModel;
                        areaNameArray[k] = areaModel.getAreaName();
                    }
                    // 市-区/县的数据，保存到mAreaDatasMap
                    mAreaDatasMap.put(cityNames[j], areaNameArray);
                }
                // 省-市的数据，保存到mCityDatasMap
                mCityDatasMap.put(proList.get(i).getProvinceName(), cityNames);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            GlobalKit.debug("XML 解析完成 ！！！！");
        }

    }

    /**
     * 监听
     */
    public interface OnDialogClickListener {
        void onCancel(View v);

        void onConfirm(View v);
    }

    /**
     * Supplies wheel items from a plain string array; setData must be called before the wheel asks
     * for items, because the count comes from the array length.
     */
    class TextAdapter implements WheelAdapter {

        private String[] datas;

        public void setData(String[] datas) {
            this.datas = datas;
        }

        @Override
        public int getItemsCount() {
            return datas.length;
        }

        @Override
        public String getItem(int index) {
            return datas[index];
        }

        @Override
        public int getMaximumLength() {
            return -1;
        }
    }

    /**
     * 加载城市数据
     */
    class LoadData implements Runnable {
        /**
         * Parse first, then signal: the message tells the handler thread that the fields filled by
         * initCityDatas can now be read.
         */
        public void run() {
            initCityDatas();
            handler.sendEmptyMessage(H_LOAD_DATA_SUCCESS);
        }
    }
}
