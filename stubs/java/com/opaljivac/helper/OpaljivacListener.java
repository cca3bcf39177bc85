// Stand-in for the cross-promotion ad library: what it reports to the app.
package com.opaljivac.helper;

public interface OpaljivacListener {
	void onSuccessfullyLoad();

	void onError(String message);

	void onAppExitFinished();
}
