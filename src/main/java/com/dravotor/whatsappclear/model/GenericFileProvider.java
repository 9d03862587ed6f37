package com.dravotor.whatsappclear.model;

import androidx.core.content.FileProvider;

/**
 * FileProvider used to share files with other apps.
 * */
public class GenericFileProvider extends FileProvider {
}
