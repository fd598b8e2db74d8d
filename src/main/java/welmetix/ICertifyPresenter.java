/*
 * Contract for starting a credit request from app id, parameters and signature.
 */
package welmetix;

public interface ICertifyPresenter {
    void doCreditRequest(String appid, String param, String sign);
}
