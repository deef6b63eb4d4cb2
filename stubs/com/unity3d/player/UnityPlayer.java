/*
 * Stand-in for Unity's player (not the real engine): UnitySendMessage prints one line,
 * "UnitySendMessage <gameObject> <method> <message>", to standard output, where the real player
 * would hand the message to the game object's method.
 */
package com.unity3d.player;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
