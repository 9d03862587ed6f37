package com.dravotor.impl.service;

import android.app.Service;

/**
 * Base of the app's services.
 */
public abstract class BaseService extends Service {
}
