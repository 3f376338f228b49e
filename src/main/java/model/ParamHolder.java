/*
 * Plain holder for a book and chapter id, a request source tag, and a key, value and type.
 */
package model;

/**
 * 参数持有者.
 */
public class ParamHolder {

    public String bookId;
    public String chapterId;


    /**
     * 请求的接口来源
     */
    public String sourceTag;

    /**
     * 对应key.
     */
    public String key;
    /**
     * 对应value.
     */
    public String value;

    public String type;

}
