package com.dallerio.nstore;

import com.dallerio.nstore.model.NstorePayResult;

public interface INaverPayListener {
	/**
	 * Get products info's callback method.
	 * @param result
	 */
	public void onReceivedProductInfos(NstorePayResult result);
	
	/**
	 * Get licenses callback method.
	 * @param result
	 */
	public void onReceivedLicenses(NstorePayResult result);
	
	/**
	 * Payment sequence callback method.
	 * @param result
	 */
	public void onReceivedPaymentSeq(NstorePayResult result);
	
	/**
	 * Receipt callback method.
	 * @param result
	 */
	public void onReceivedReceipt(NstorePayResult result);
	
	/**
	 * Payment completed callback method.
	 * @param result
	 */
	public void onPaymentCompleted(NstorePayResult result);
	
	/**
	 * <br>
	 * 결제를 취소하는 경우 호출한다.<br>
	 * Cancel payments
	 */
	public void onPaymentCanceled(NstorePayResult result);
	
	/**
	 * <br>
	 * SDK로 부터 발생하는 오류를 받는다.<br>
	 * Receive errors from the SDK
	 * @param result
	 */
	public void onError(NstorePayResult result);
}
