/*
 * Routes JSON messages from the Unity side to Android helpers and sends JSON replies back through
 * UnityPlayer. onMessage parses the text, takes the part of msgID before its last dot as the
 * command, and passes the full msgID to Tool or Google so their asynchronous replies reuse it.
 * sendMessage wraps a payload as {msgID, data} and posts it to the Unity object "Bridge", method
 * "OnMessage". INIT must run before any reply is sent, because Tool and Google reach this class
 * only through the static I.
 */
package com.syverel;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class Bridge {
    public Activity activity;
    /**
     * The one shared instance that Tool and Google call sendMessage on; it stays null until INIT
     * runs.
     */
    public static Bridge I;

    /**
     * Only the first call creates the instance, so later calls keep the first Activity and ignore
     * the new one.
     */
    public static Bridge INIT(Activity activity) {
        if (null == I) {
            I = new Bridge(activity);
        }
        Log.d("BridgeLog", "Bridge INIT");
        return I;
    }

    public Bridge(Activity activity) {
        this.activity = activity;
    }

    public void onMessage(final String msg) {

        Log.d("BridgeLog", "Android <<< " + msg);

        JSON json = JSON.parse(msg);
        String msgID = json.getString("msgID");
        // Example: for msgID "google.pay.12" the last dot is at index 10, so msgType is
        // "google.pay"; handlers still receive the whole "google.pay.12" so the reply carries the
        // same id.
        int index = msgID.lastIndexOf(".");
        String msgType = msgID.substring(0, index);

        // Command types not listed fall to default and are dropped without any reply.
        switch (msgType) {
            //---- 下面的消息号是业务逻辑
            case "tool.copyText": {
                String text = json.getString("data");
                Tool.I(activity).copyText(text);
            }
            break;
            case "tool.getAppSignatures": {
                Tool.I(activity).getAppSignatures(msgID);
            }
            break;
            case "tool.toast": {
                String text = json.getString("data");
                Tool.I(activity).toast(text);
            }
            break;
            case "tool.getIP": {
                Tool.I(activity).getIP(msgID);
            }
            break;
            case "google.login": {
                Google.I(activity).login(msgID);
            }
            break;
            case "google.pay": {
                Google.I(activity).pay(msgID, json);
            }
            break;
            case "google.consume": {
                Google.I(activity).consume(msgID, json);
            }
            break;
            case "google.consumeAll": {
                Google.I(activity).consumeAll(msgID);
            }
            break;
            case "google.queryPurchases": {
                Google.I(activity).queryPurchases(msgID);
            }
            break;
            case "google.queryProduct": {
                Google.I(activity).queryProduct(msgID, json);
            }
            break;
            default:
                break;
        }
    }

    /**
     * The payload is nested under "data" whether it holds an object or an array; any exception
     * while building or posting is printed and swallowed, so callers get no failure signal.
     */
    public void sendMessage(String msgID, JSON data) {
        try {
            JSON json = JSON.create().put("msgID", msgID).put("data", data);
            UnityPlayer.UnitySendMessage("Bridge", "OnMessage", json.toString());
            Log.d("BridgeLog", "Android >>> " + json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
