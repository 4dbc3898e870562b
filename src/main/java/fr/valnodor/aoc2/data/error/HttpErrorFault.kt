package fr.valnodor.aoc2.data.error

import io.reactivex.Observable
import io.reactivex.functions.Function
import retrofit2.HttpException

/** An HTTP error answer: its status [code] and its body as [rawErrorString]. */
class HttpErrorFault(val code: Int, val rawErrorString: String?) : Exception("HTTP $code $rawErrorString") {
    override fun toString() = "$code ${rawErrorString.orEmpty()}"
}

/** Turns an HTTP error answer into an [HttpErrorFault]; other failures pass unchanged. */
fun <T> Observable<T>.mapHttpErrors(): Observable<T> = onErrorResumeNext(Function { e: Throwable ->
    Observable.error(if (e is HttpException) HttpErrorFault(e.code(), e.response()?.errorBody()?.string()) else e)
})
