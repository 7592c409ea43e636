package com.braravik.kids.common.rx;

import com.braravik.kids.base.BaseResponse;
import com.braravik.kids.common.exception.ConnectionException;
import com.braravik.kids.common.exception.ResponseException;
import com.braravik.kids.common.exception.ServerException;

import O000000o.O000000o.O00000o.O0000Oo0;
import O000000o.O000000o.O000O0OO;
import O000000o.O000000o.O000OO;
import O000000o.O000000o.O000OOOo;

/**
 * 用于在 {@link O000000o.O000000o.O000OO} 层级的响应数据转换与错误转换（HTTP 错误，业务错误）
 *
 */

public class ResponseTransformers {
	/**
	 * On success emits the response's return object; otherwise emits an error chosen by response
	 * code.
	 */
	public static <T> O000OOOo<BaseResponse<T>, T> unwrapResult() {
		return upstream -> flatUnwrap(upstream);
	}

	@SuppressWarnings("unchecked")
	private static O000OO flatUnwrap(O000O0OO upstream) {
		return upstream.flatMap((O0000Oo0<BaseResponse, O000OO>) response -> unwrapOrError(response));
	}

	/**
	 * isSuccess is checked before the code, so a successful response is never turned into an error
	 * whatever its code.
	 */
	private static O000OO unwrapOrError(BaseResponse response) throws Exception {
		if (response.isSuccess())
			return O000O0OO.just(response.getReturnObject());

		if (response.getCode() == 403) {
			return O000O0OO.error(new ConnectionException());
		} else if (response.getCode() == 500) {
			return O000O0OO.error(new ResponseException());
		} else {
			// Any code other than 403 and 500 becomes a ServerException carrying the error code,
			// message and remark.
			return O000O0OO.error(new ServerException(response.getErrorCode(),
					response.getErrorMessage(), response.getRemark()));
		}
	}

	@SuppressWarnings("unchecked")
	private static O000OO flatCheck(O000O0OO upstream) {
		return upstream.flatMap((O0000Oo0<BaseResponse, O000OO>) response -> checkOrError(response));
	}

	/**
	 * Same error mapping as unwrapResult, but a successful response is passed on whole.
	 */
	public static <T> O000OOOo<BaseResponse, BaseResponse> checkSuccess() {
		return upstream -> flatCheck(upstream);
	}

	private static O000OO checkOrError(BaseResponse response) throws Exception {
		if (response.isSuccess())
			return O000O0OO.just(response);

		if (response.getCode() == 403) {
			return O000O0OO.error(new ConnectionException());
		} else if (response.getCode() == 500) {
			return O000O0OO.error(new ResponseException());
		} else {
			return O000O0OO.error(new ServerException(response.getErrorCode(),
					response.getErrorMessage(), response.getRemark()));
		}
	}
}
