package model;

/**
 * One row of the local file list: a group header (isHeader) or a folder or book file under the
 * header with the same indexKey. fileType is 0 for a folder, 1 for EPUB and 2 for TXT.
 */
public class QuickPayTask {

    public boolean isHeader;
    public String indexKey;
    public String groupName;
    public int sortType;

    public int fileType;
    public String fileName;
    public String filePath;
    public long fileSize;
    public String time;

    public boolean checked;
    public boolean added;

    public boolean isChecked() {
        return checked;
    }

    public boolean isFile() {
        return !isHeader && fileType != 0;
    }

    public static String getTypeName(int fileType) {
        switch (fileType) {
            case 0:
                return "文件夹";
            case 1:
                return "EPUB";
            case 2:
                return "TXT";
            default:
                return "";
        }
    }
}
