/*
 * Four update policies, including Wi-Fi-only automatic and forced updates.
 */
package com.example.updateservice.model.type;

public enum UpdateType {
    AutoUpdate,
    AutoUpdateInWifi,
    NormalUpdate,
    ForceUpdate,
}
