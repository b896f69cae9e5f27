/*
 * Uses FileProvider's file-sharing behavior unchanged and adds no members.
 */
package com.nex3z.flowlayout2;

import androidx.core.content.FileProvider;

public class CustomerProvider extends FileProvider {
}
