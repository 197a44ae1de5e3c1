// Stand-in for the DianJin offer wall SDK: told when the offer wall opens (1) and closes (0).
package com.nd.dianjin.listener;

public interface OfferWallStateListener {

	void onOfferWallState(int state);
}
