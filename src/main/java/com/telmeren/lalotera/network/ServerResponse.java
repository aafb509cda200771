/*
 * Public fields that Gson fills by name from the JSON reply.
 */
package com.telmeren.lalotera.network;

/**
 * The reply of app-mobile/leer_qr.json.php: the ticket's status text and the page to show for it.
 */
public class ServerResponse {
    public String statustxt;
    public String urlweb;
}
