package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Replacement for EasyHttp (com.hjq.http): a GET of the server plus the api's path, with the api
 * object's fields as query parameters. The body is parsed with Gson into the listener's type; a
 * failed call or a status other than 2xx goes to onHttpFail. Both reach the listener on the main
 * thread.
 */
public final class GetRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private IRequestApi api;

    public GetRequest api(IRequestApi api) {
        this.api = api;
        return this;
    }

    public <T> void request(OnHttpListener<T> listener) {
        EasyConfig config = EasyConfig.getInstance();
        HttpUrl.Builder url = HttpUrl.get(config.getServer() + api.getApi()).newBuilder();
        try {
            // Each instance field goes out under its own name; EasyHttp's HttpRename and
            // HttpIgnore annotations have no effect here.
            for (Field field : api.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(api);
                if (value != null) {
                    url.addQueryParameter(field.getName(), String.valueOf(value));
                }
            }
        } catch (IllegalAccessException e) {
            MAIN.post(() -> listener.onHttpFail(e));
            return;
        }
        Type type = resultType(listener);
        config.getClient().newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> listener.onHttpFail(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code() + " " + r.message());
                    }
                    T result = new Gson().fromJson(r.body().string(), type);
                    MAIN.post(() -> listener.onHttpSuccess(result));
                } catch (Exception e) {
                    MAIN.post(() -> listener.onHttpFail(e));
                }
            }
        });
    }

    /** The type argument that the listener's class gives OnHttpListener. */
    private static Type resultType(OnHttpListener<?> listener) {
        for (Type type : listener.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == OnHttpListener.class) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }
}
