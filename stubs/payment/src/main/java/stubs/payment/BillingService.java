// Stand-in for the payment provider's billing service, which can't be had here. It takes no money:
// every order stays not paid, unless a test marks that order paid with its own call.
package stubs.payment;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class BillingService {

	private static final Set<String> PAID = Collections.synchronizedSet(new HashSet<String>());

	/** Pays the order; true only when the provider reports it paid. */
	public static boolean pay(String orderNo) {
		return orderNo != null && PAID.contains(orderNo);
	}

	/** For tests only: from now on the provider reports this order as paid. */
	public static void setPaidByTest(String orderNo) {
		PAID.add(orderNo);
	}
}
