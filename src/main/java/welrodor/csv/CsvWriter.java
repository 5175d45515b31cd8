package welrodor.csv;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes comma-separated records (UTF-8, "\n" line ends); a field holding a comma, quote or line
 * break is quoted. The file is opened on the first record.
 */
public class CsvWriter {
    private final String fileName;
    private Writer writer;

    public CsvWriter(String fileName) {
        this.fileName = fileName;
    }

    public void writeRecord(String[] values) throws IOException {
        if (writer == null) {
            writer = new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            String v = values[i] == null ? "" : values[i];
            if (i > 0) {
                sb.append(',');
            }
            if (v.indexOf(',') >= 0 || v.indexOf('"') >= 0 || v.indexOf('\n') >= 0 || v.indexOf('\r') >= 0) {
                v = '"' + v.replace("\"", "\"\"") + '"';
            }
            sb.append(v);
        }
        writer.write(sb.append('\n').toString());
    }

    public void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            writer = null;
        }
    }
}
