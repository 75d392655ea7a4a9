package com.ixmelor.utils;

/**
 * Shared constants of the app's screens; the classes implementing it use none yet.
 */
public interface Constants {
}
