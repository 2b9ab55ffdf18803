package com.quavozo.brokers.api;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavozo.brokers.MainData;
import com.quavozo.brokers.soup.api.socket.Constants;
import com.quavozo.brokers.soup.api.socket.SocketApiResponse;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import support.vx.lang.Available;
import support.vx.lang.ProgressInfo;

/**
 * Base of the socket APIs. A subclass names its command and sets its parameters; execute sends
 * them with MainData's common content in the background and hands the answer of type T to the
 * UiCallback on the UI thread, while the Available is still available.
 */
public abstract class ApiRequestSocketUiCallback<T> {

    public static final String KEY_SOCKET_API_ADDRESS = "socket_api_address";
    public static final String KEY_SOCKET_API_PORT = "socket_api_port";

    private static final int FLAG_LOADING = 1;
    private static final int FLAG_PROGRESS = 2;
    private static final int FLAG_END = 4;

    private final Available mAvailable;
    private final int mCommand;
    private final Map<String, Object> mParams = new HashMap<String, Object>();

    protected ApiRequestSocketUiCallback(Available available, int command) {
        mAvailable = available;
        mCommand = command;
    }

    protected void put(String key, Object value) {
        mParams.put(key, value);
    }

    public void execute(final UiCallback<T> callback) {
        final MainData data = (MainData) MainData.getInstance();
        show(data, callback, FLAG_LOADING, new Runnable() {
            @Override
            public void run() {
                callback.onShowLoading(null, null, null);
            }
        });
        data.postBackgroundRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    final ApiResponse<T> response = request(data, callback);
                    show(data, callback, FLAG_END, new Runnable() {
                        @Override
                        public void run() {
                            callback.onShowEnd(response, null, SocketApiResponse.SARespFrom.NETWORK);
                        }
                    });
                } catch (final Exception e) {
                    data.notifySocketApiRequestException(e);
                    show(data, callback, FLAG_END, new Runnable() {
                        @Override
                        public void run() {
                            callback.onShowEnd(null, e, null);
                        }
                    });
                }
            }
        });
    }

    private ApiResponse<T> request(MainData data, final UiCallback<T> callback) throws Exception {
        Map<String, Object> body = new HashMap<String, Object>(mParams);
        data.appendCommonApiRequestContent(body);
        Gson gson = new Gson();
        byte[] content = gson.toJson(body).getBytes("UTF-8");

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(data.getContext());
        String address = settings.getString(KEY_SOCKET_API_ADDRESS, data.getDefaultSocketApiAddress());
        int port = settings.getInt(KEY_SOCKET_API_PORT, data.getDefaultSocketApiPort());

        SocketApiResponse frame;
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(address, port), 10000);
            socket.setSoTimeout(20000);
            SocketApiResponse.write(new DataOutputStream(socket.getOutputStream()),
                    new byte[Constants.FLAG_LENGTH], Constants.API_VERSION, mCommand, 0, content);
            frame = SocketApiResponse.read(new DataInputStream(socket.getInputStream()));
        } finally {
            socket.close();
        }
        final ProgressInfo progress = new ProgressInfo(frame.contentLength, frame.contentLength);
        show(data, callback, FLAG_PROGRESS, new Runnable() {
            @Override
            public void run() {
                callback.onShowProgress(null, progress, null, SocketApiResponse.SARespFrom.NETWORK);
            }
        });

        data.interceptSocketApiResponse(frame.content, frame.flag, frame.version, frame.command,
                frame.statusCode, frame.contentLength);

        Type resultType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        ApiResponse.Entity<T> entity = gson.fromJson(new String(frame.content, "UTF-8"),
                TypeToken.getParameterized(ApiResponse.Entity.class, resultType).getType());
        ApiResponse<T> response = new ApiResponse<T>();
        response.setFlag(frame.flag);
        response.setVersion(frame.version);
        response.setCommand(frame.command);
        response.setStatusCode(frame.statusCode);
        response.setContentLength(frame.contentLength);
        response.setEntity(entity);
        return response;
    }

    private void show(MainData data, final UiCallback<T> callback, final int part, final Runnable runnable) {
        if ((callback.getFlagShow() & part) != 0) {
            data.postUiRunnable(new Runnable() {
                @Override
                public void run() {
                    if (mAvailable.isAvailable()) {
                        runnable.run();
                    }
                }
            });
        }
    }

    /**
     * Receives the parts of a request that setFlagShow asks for: 1 loading, 2 progress, 4 end.
     */
    public abstract static class UiCallback<T> {
        private int mFlagShow;

        public void setFlagShow(int flagShow) {
            mFlagShow = flagShow;
        }

        public int getFlagShow() {
            return mFlagShow;
        }

        protected void onShowLoading(ApiResponse<T> result, Exception exception, SocketApiResponse.SARespFrom from) {
        }

        protected void onShowProgress(ApiResponse<T> result, ProgressInfo progressInfo, Exception exception,
                                      SocketApiResponse.SARespFrom from) {
        }

        protected abstract void onShowEnd(ApiResponse<T> result, Exception exception, SocketApiResponse.SARespFrom from);
    }
}
