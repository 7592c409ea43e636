/*
 * Turns a stream of BaseResponse into either their payloads (unwrapResult) or the responses
 * themselves (checkSuccess). Any unsuccessful response becomes a stream error through flatMap.
 * Both paths map response codes to the same exception types, so a change to that mapping must be
 * made in unwrapOrError and in checkOrError alike.
 */
package com.braravik.kids.common.rx;

import com.braravik.kids.base.BaseResponse;
import com.braravik.kids.common.exception.ConnectionException;
import com.braravik.kids.common.exception.ResponseException;
import com.braravik.kids.common.exception.ServerException;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * 用于在 {@link io.reactivex.ObservableSource} 层级的响应数据转换与错误转换（HTTP 错误，业务错误）
 *
 */

public class ResponseTransformers {
	public static <T> ObservableTransformer<BaseResponse<T>, T> unwrapResult() {
		return upstream -> flatUnwrap(upstream);
	}

	@SuppressWarnings("unchecked")
	private static ObservableSource flatUnwrap(Observable upstream) {
		// flatMap maps each response to exactly one item or to an error, and the error ends the
		// stream for the subscriber.
		return upstream.flatMap((Function<BaseResponse, ObservableSource>) response -> unwrapOrError(response));
	}

	private static ObservableSource unwrapOrError(BaseResponse response) throws Exception {
		// Success is checked before the code. A null return object makes Observable.just throw,
		// and flatMap turns that into a stream error.
		if (response.isSuccess())
			return Observable.just(response.getReturnObject());

		// Code 403 maps to ConnectionException and 500 to ResponseException. Any other failing
		// code becomes a ServerException carrying the error code, the message and the remark.
		if (response.getCode() == 403) {
			return Observable.error(new ConnectionException());
		} else if (response.getCode() == 500) {
			return Observable.error(new ResponseException());
		} else {
			return Observable.error(new ServerException(response.getErrorCode(),
					response.getErrorMessage(), response.getRemark()));
		}
	}

	@SuppressWarnings("unchecked")
	private static ObservableSource flatCheck(Observable upstream) {
		return upstream.flatMap((Function<BaseResponse, ObservableSource>) response -> checkOrError(response));
	}

	public static <T> ObservableTransformer<BaseResponse, BaseResponse> checkSuccess() {
		return upstream -> flatCheck(upstream);
	}

	private static ObservableSource checkOrError(BaseResponse response) throws Exception {
		if (response.isSuccess())
			return Observable.just(response);

		// Same mapping as unwrapOrError, except that a success passes the whole response on and
		// not just its payload.
		if (response.getCode() == 403) {
			return Observable.error(new ConnectionException());
		} else if (response.getCode() == 500) {
			return Observable.error(new ResponseException());
		} else {
			return Observable.error(new ServerException(response.getErrorCode(),
					response.getErrorMessage(), response.getRemark()));
		}
	}
}
