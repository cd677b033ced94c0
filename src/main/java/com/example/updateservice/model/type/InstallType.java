/*
 * Two install choices: automatic and non-automatic.
 */
package com.example.updateservice.model.type;

public enum InstallType {
    AutomaticInstall, NonAutomaticInstall
}
