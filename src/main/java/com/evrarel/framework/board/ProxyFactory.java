/*
 * Lazy initializer that calls the view's createProxy when first invoked, so PatternBaseView builds
 * its board only on first use.
 */
package com.evrarel.framework.board;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ProxyFactory extends Lambda<PatternBoard> implements Function0<PatternBoard> {
    final PatternBaseView view;

    ProxyFactory(PatternBaseView view) {
        super(0);
        this.view = view;
    }

    @Override
    public final PatternBoard invoke() {
        return view.createProxy();
    }
}
