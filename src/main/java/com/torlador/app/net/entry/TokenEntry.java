package com.torlador.app.net.entry;

/**
 * 通讯凭证
 */
public class TokenEntry extends BaseEntry {
}
