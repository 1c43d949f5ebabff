/*
 * Contract pairing a File validity check with a method mapping one File to another.
 */
package uz.myid.android.sdk;

import java.io.File;

public interface FileHandler {
    boolean isValidFile(File file);

    File prepareFile(File file);
}
