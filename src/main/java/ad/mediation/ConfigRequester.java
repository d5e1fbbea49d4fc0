/*
 * Fetches the remote config over HTTP, decrypts it and loads it into ConfigStore, keeping a copy
 * in Prefs for later fallback. requestConfig adds the last saved file version to the URL from
 * FileUtils.buildConfigUrl and blocks until the response arrives. A 200 response whose JSON code
 * is 0 is saved as recently_config and passed to ConfigStore, and the file version ConfigStore
 * then reports becomes the next request's file_ver. Any other status, or any exception, loads the
 * saved recently_config or, when that is empty, the bundled inner_config.json asset; a 200
 * response with a nonzero code loads nothing.
 */
package ad.mediation;

import android.content.Context;
import android.text.TextUtils;

import com.android.mobi.inner.app.InnerSDKLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import com.github.kevinsawicki.http.HttpRequest;
import mediation.ConfigStore;
import mediation.FileUtils;
import org.json.JSONObject;

public class ConfigRequester {
    private static String TAG = "RequestManager";

    /**
     * Returns the bundled inner_config.json asset as text, or an empty string if opening or
     * reading it throws IOException.
     */
    private static String readLocalConfig(Context context) {
        String config = "";
        try {
            InputStream is = context.getAssets().open("inner_config.json");
            config = StreamReader.readString(is);
        } catch (IOException e) {
            InnerSDKLog.d(InnerSDKLog.TAG, "parse inner config  exception:" + e.getMessage());
            e.printStackTrace();
        }
        return config;
    }

    public static void requestConfig(Context context, String appid, String pub, String ver) {
        String realUrl = FileUtils.buildConfigUrl(context, appid);
        // Defaults to "0" before any config was stored, so a first request ends with &file_ver=0.
        String lastVer = Prefs.getString(context,"config_file_ver","0");
        realUrl = realUrl + "&file_ver=" + lastVer;
        InnerSDKLog.d(InnerSDKLog.TAG,"inner sdk requeset fullpath:" +realUrl);

        try {
            // The request runs on the calling thread once code() is called; a timeout or I/O
            // failure there throws and lands in the catch block below.
            HttpRequest request = HttpRequest
                    .get(realUrl)
                    .acceptJson()
                    .connectTimeout(30000)
                    .readTimeout(30000);

            int code = request.code();
            InnerSDKLog.d(InnerSDKLog.TAG, "response code:" + code);
            HashMap map = new HashMap();
            long intervalTime = HttpUtils.getIntervalTime(context);

            map.put("intervalTime", String.valueOf(intervalTime));
            // ok() is true only for status 200, so any other status takes the fallback branch.
            if (request.ok()) {
                InputStream is = request.getConnection().getInputStream();
                String configJson = StreamDecryptor.decrypt(is, pub, ver);
                InnerSDKLog.d(InnerSDKLog.TAG, "config json: " + configJson);

                JSONObject json = new JSONObject(configJson);
                // optInt yields 0 when code is missing, so a body without code is handled as
                // success.
                int errCode = json.optInt("code");
                InnerSDKLog.d(InnerSDKLog.TAG, "config  code:" + errCode);
                if (errCode == 0) {
                    if(StringUtils.isEmpty(configJson)){
                        //如果为空，读取本地的recently_config
                        configJson = Prefs.getRecentConfig(context);
                    }
                    InnerSDKLog.d(InnerSDKLog.TAG,"real config :"+configJson);
                    // Saved before ConfigStore parses it, so the copy exists even if update throws
                    // and the catch block falls back to it.
                    Prefs.putString(context, "recently_config", configJson);
                    ConfigStore.getInstance(context).update(configJson);
                    // The file version is read only after update, so it reflects the config just
                    // loaded.
                    InnerSDKLog.d(InnerSDKLog.TAG,"存的file_ver:"+ConfigStore.getInstance(context).getFileVersion());

                    //存下fileVer
                    Prefs.putString(context,"config_file_ver",ConfigStore.getInstance(context).getFileVersion());
                }
            } else {
                    ///存的配置
                    String savedConfig = Prefs.getRecentConfig(context);
                    if(!StringUtils.isEmpty(savedConfig)){
                        //有保存的配置就使用它
                        ConfigStore.getInstance(context).update(savedConfig);
                    }else{
                        //读取本地配置的新的
                        ConfigStore.getInstance(context).update(ConfigRequester.readLocalConfig(context));
                    }
            }
            InnerSDKLog.d(InnerSDKLog.TAG,"config load service finished");
        } catch (Exception e) {
            // Any exception, including decrypt or JSON errors, loads the saved config, or the
            // bundled asset when nothing was saved.
            InnerSDKLog.d(InnerSDKLog.TAG, "load local inner config  exception:" + e.getMessage());
            if(!TextUtils.isEmpty(Prefs.getRecentConfig(context))){
                ConfigStore.getInstance(context).update(Prefs.getRecentConfig(context));
            }else{
                //都指定本地config
                ConfigStore.getInstance(context).update(ConfigRequester.readLocalConfig(context));
            }
                e.printStackTrace();
        }

    }
}
