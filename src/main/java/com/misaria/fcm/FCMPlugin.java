/*
 * Keeps the current messaging token and a Unity GameObject and method name in one lazily created
 * instance. The token goes to Unity through UnitySendMessage once all three are known.
 * setTokenHandler registers the target and sends the current token; updateToken sends a new one.
 */
package com.misaria.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.unity3d.player.UnityPlayer;

public class FCMPlugin {
    private static final String TAG = "FCMPlugin";

    String token;
    String gameObject;
    String tokenHandler;

    static FCMPlugin instance;

    public static FCMPlugin getInstance() {
        if (instance == null) {
            instance = new FCMPlugin();
        }
        return instance;
    }

    public static void subscribeToTopic(final String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

    public static void setTokenHandler(final String _gameObject, final String _tokenHandler) {
        getInstance().gameObject = _gameObject;
        getInstance().tokenHandler = _tokenHandler;

        // getToken returns null until a token exists; later tokens arrive through updateToken.
        getInstance().setToken(FirebaseInstanceId.getInstance().getToken());
    }

    public static void updateToken(final String _token) {
        getInstance().setToken(_token);
    }

    void setToken(final String _token) {
        token = _token;
        notifyToken();
    }

    void notifyToken() {
        // Sends only when all three are non-null, so a token stored before registration is sent at
        // setTokenHandler.
        if (gameObject != null && tokenHandler != null && token != null) {
            UnityPlayer.UnitySendMessage(gameObject, tokenHandler, token);
        }
    }
}
