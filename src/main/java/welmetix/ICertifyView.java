/*
 * Callbacks for the three possible outcomes of a credit request.
 */
package welmetix;

import android.os.Bundle;

public interface ICertifyView {
    void onComplete(Bundle bundle);
    void onError(Bundle bundle);
    void onCancel();
}
