/*
 * Ad events reported to the script; listener keys must match these names exactly, case included.
 */
package com.gallezo.framework.AD.common;

/**
 * The names are the keys of the listener JSON that the game's script sets.
 */
public enum ADEventType {
    Loaded,
    LoadFailed,
    ShowFailed,
    Show,
    Clicked,
    Close,
    PlayVideoStart,
    PlayVideoEnd,
    Reward
}
