/*
 * Lets `composite += disposable` add an RxJava Disposable to a CompositeDisposable.
 */
package dr.tradingmaestro.cash.ext

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

inline operator fun CompositeDisposable.plusAssign(disposable: Disposable){
    add(disposable)
}
