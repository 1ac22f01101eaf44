/*
 * Holds the shared, reassignable API base URL; tests restore it after they change it.
 */
package com.pelnonix.schoolinfocore.network;

public class ApiClient {
    // Base URL of the API region in use; the US region unless switched to the Canadian one.
    public static String CURRENT_BASE_URL = "https://www.southregion.example";
}
