package com.dallerio.nstore.model;

/**
 * Naver支付回调结果（INaverPayListener 的参数类型）
 */
public class NstorePayResult {
}
