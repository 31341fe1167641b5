package com.lorranix.ddlib.xiandianzi.service;

import android.app.Service;

/**
 * 应用内服务的基类
 */
public abstract class BaseService extends Service {
}
