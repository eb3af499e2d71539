/*
 * Subclass of SofSessionCipher whose overrides all delegate to the superclass; it adds only a
 * ServiceLocator initialize call when constructed.
 */
package app.cert.apply;

import app.core.service.locator.ServiceLocator;

public class DefaultSessionCipher extends SofSessionCipher {

	public DefaultSessionCipher() {
		// This runs after the implicit super() call has already fetched services from the locator.
		ServiceLocator.getInstance().initialize();
	}
	@Override
	public String decrypt(String data) {
		return super.decrypt(data);
	}

	
	@Override
	public boolean verifyPin(String sessionKey, String pin){
		return super.verifyPin(sessionKey, pin);
	}
	
	@Override
	public String encrypt(String data) {
		return super.encrypt(data);
	}
	@Override
	public void finalize() throws Throwable{		
		super.finalize();
	}
}
