/*
 * Two update modes: silent and active.
 */
package com.example.updateservice.model.type;

public enum UpdateMode {
    Silent, Active
}
