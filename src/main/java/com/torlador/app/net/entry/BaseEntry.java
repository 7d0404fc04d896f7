package com.torlador.app.net.entry;

/**
 * 所有实体类的基类
 */
public abstract class BaseEntry {
}
