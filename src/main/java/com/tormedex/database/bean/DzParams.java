/*
 * Stores a single key/value pair as a database row, used here for the TTS plugin settings.
 * createFromPluginTts serialises a PluginTts into dzValue under the PARAMS_PLUGIN_TTS key.
 * beanToValues and cursorToBean move the pair to and from the table. convertToPluginTts parses
 * dzValue back with Gson only when the key matches. Both JSON methods return null.
 */
package com.tormedex.database.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.tormedex.bean.PluginTts;
import com.google.gson.Gson;
import com.iss.bean.BaseBean;
import com.iss.db.IssDBFactory;
import com.iss.db.TableColumn;

import org.json.JSONObject;

import app.analytics.EventTracker;

/**
 * DzParams
 */
public class DzParams extends BaseBean<DzParams> {

    /**
     * PARAMS_PLUGIN_TTS
     */
    public static final String PARAMS_PLUGIN_TTS = "params_plugin_tts";
    /**
     * dzKey
     */
    @TableColumn(type = TableColumn.Types.TEXT)
    public String dzKey;
    /**
     * dzValue
     */
    @TableColumn(type = TableColumn.Types.TEXT)
    public String dzValue;

    /**
     * No-argument constructor used by createFromPluginTts; both fields start null.
     */
    public DzParams() {
    }

    /**
     * 创建一个TTS的配置DzParams
     *
     * @param pluginTts pluginTts
     * @return DzParams
     */
    public static DzParams createFromPluginTts(PluginTts pluginTts) {
        DzParams dzParams = new DzParams();
        dzParams.dzKey = PARAMS_PLUGIN_TTS;
        // pluginTts must not be null, because toJSON is called on it directly.
        JSONObject jsonObject = pluginTts.toJSON();
        // A null JSON gives an empty string rather than null, so dzValue is never null after this
        // factory.
        if (jsonObject != null) {
            dzParams.dzValue = jsonObject.toString();
        } else {
            dzParams.dzValue = "";
        }
        return dzParams;
    }

    @Override
    public DzParams parseJSON(JSONObject jsonObject) {
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        ContentValues contentValues = new ContentValues();
        putContentValue(contentValues, "dzKey", dzKey);
        putContentValue(contentValues, "dzValue", dzValue);
        return contentValues;
    }

    @Override
    public DzParams cursorToBean(Cursor cursor) {
        // If a read throws, the fields after it keep their earlier values. An
        // IllegalStateException calls updateTable and ignores its failure. An
        // ArrayIndexOutOfBoundsException calls it without a guard. Anything else is tracked with
        // code "6".
        try {
            dzKey = cursor.getString(cursor.getColumnIndex("dzKey"));
            dzValue = cursor.getString(cursor.getColumnIndex("dzValue"));
        } catch (IllegalStateException e) {
            try {
                IssDBFactory.getInstance().updateTable(getClass());
            } catch (Exception ex) {
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            IssDBFactory.getInstance().updateTable(getClass());
        } catch (Exception e) {
            EventTracker.trackErrorUpload("6", getClass().getSimpleName() + " " + e.getMessage());
        }

        return this;
    }

    /**
     * convertToPluginTts
     *
     * @return PluginTts，key不是TTS配置时返回null
     */
    public PluginTts convertToPluginTts() {
        // Any other key returns null without parsing. Gson returns null for a null or empty
        // dzValue, so an entry built from a null JSON also yields null.
        if (PARAMS_PLUGIN_TTS.equals(dzKey)) {
            Gson gson = new Gson();
            return gson.fromJson(dzValue, PluginTts.class);
        }
        return null;
    }

}
