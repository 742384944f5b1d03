/*
 * Stand-in for the app engine's utilities: opens a real path that makeRealPath gave. Not the
 * engine itself.
 */
package com.uzmap.pkg.uzkit;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UZUtility {

    public static InputStream guessInputStream(String path) throws IOException {
        return new FileInputStream(path);
    }
}
