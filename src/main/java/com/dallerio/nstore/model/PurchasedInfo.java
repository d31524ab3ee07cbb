package com.dallerio.nstore.model;

/**
 * 本地未消费的Naver订单（IGetLocalPurchasesListener 的参数类型）
 */
public class PurchasedInfo {
}
