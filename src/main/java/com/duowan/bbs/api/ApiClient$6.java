package com.duowan.bbs.api;

import java.util.HashMap;

/*package*/ class ApiClient$6 extends HashMap {
}
