/*
 * Four error categories: I/O, missing directory, network and APK creation.
 */
package com.example.updateservice.model.type;

public enum ErrorType {
    IO, DirectoryNoFound, NetworkError, ApkCreateError
}
