/*
 * Turns a room-server HTTP reply into one onResult call on the stored handler. Transport failures
 * pass their code and message straight through, and a parsed body reports 200 as "success" or else
 * its own code with errmsg. Each handler call is skipped when the handler is null.
 */
package com.netease.nrtc.engine.roomserver;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.netease.nrtc.engine.rawapi.IRtcRoomServerHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class RoomServerClient$1 implements com.netease.nrtc.base.net.HttpClient.Callback {
    final RoomServerClient owner;
    final IRtcRoomServerHandler handler;

    RoomServerClient$1(RoomServerClient client, IRtcRoomServerHandler resultHandler) {
        this.owner = client;
        this.handler = resultHandler;
    }

    @Override
    public final void onFailure(int code, String message) {
        if (this.handler != null) {
            this.handler.onResult(code, message);
        }

    }

    @Override
    public final void onResponse(String body) {
        try {
            JSONObject response = new JSONObject(body);
            // A missing or unparseable "code" falls back to -1, which then takes the error branch
            // with errmsg.
            int code = response.optInt("code", -1);
            if (this.handler != null) {
                if (code == 200) {
                    this.handler.onResult(200, "success");
                } else {
                    // An absent errmsg does not throw, because optString returns a default
                    // instead.
                    String errorMessage = response.optString("errmsg");
                    this.handler.onResult(code, errorMessage);
                }
            }
        } catch (JSONException e) {
            // A body that is not valid JSON is reported as code 400 with the raw body
            ThrowableExtension.printStackTrace(e);
            if (this.handler != null) {
                this.handler.onResult(400, body);
            }
        }

    }
}
