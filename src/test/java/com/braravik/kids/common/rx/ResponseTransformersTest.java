/*
 * A plain JUnit test of ResponseTransformers on single BaseResponse values parsed by Gson.
 * unwrapResult emits the returnObject when success is true, and otherwise emits an error chosen by
 * the code. checkSuccess fails in the same way for an unsuccessful response.
 */
package com.braravik.kids.common.rx;

import static org.junit.Assert.assertEquals;

import com.braravik.kids.base.BaseResponse;
import com.braravik.kids.common.exception.ConnectionException;
import com.braravik.kids.common.exception.ResponseException;
import com.braravik.kids.common.exception.ServerException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import io.reactivex.Observable;

public class ResponseTransformersTest {

    private static Observable<BaseResponse<String>> answer(String json) {
        // The anonymous TypeToken subclass keeps the generic type so that Gson builds a
        // BaseResponse<String>. Gson's fromJson also accepts the lenient JSON used here, with
        // unquoted names and single quotes.
        return Observable.just(new Gson().<BaseResponse<String>>fromJson(json, new TypeToken<BaseResponse<String>>() {
        }.getType()));
    }

    @Test
    public void successGivesTheReturnObjectElseTheErrorOfTheCode() {
        // success takes precedence over the code, so code 403 with success true still gives x.
        answer("{success:true,code:403,returnObject:'x'}").compose(ResponseTransformers.unwrapResult()).test().assertValue("x");
        // On failure, code 403 maps to ConnectionException, 500 maps to ResponseException, and
        // other codes such as 400 map to a ServerException that carries errorCode and
        // errorMessage.
        answer("{success:false,code:403}").compose(ResponseTransformers.unwrapResult()).test().assertError(ConnectionException.class);
        answer("{success:false,code:500}").compose(ResponseTransformers.unwrapResult()).test().assertError(ResponseException.class);
        ServerException other = (ServerException) answer("{success:false,code:400,errorCode:'1002',errorMessage:'密码错误'}")
                .compose(ResponseTransformers.unwrapResult()).test().errors().get(0);
        assertEquals("1002", other.getCode());
        assertEquals("密码错误", other.getErrorMessage());
        answer("{success:false,code:500}").compose(ResponseTransformers.checkSuccess()).test().assertError(ResponseException.class);
    }
}
