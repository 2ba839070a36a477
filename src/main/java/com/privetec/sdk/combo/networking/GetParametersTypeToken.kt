/*
 * A named TypeToken subclass that captures GetParameters.Response as a generic type Gson can read
 * at runtime.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.networking.model.GetParameters

class GetParametersTypeToken : TypeToken<GetParameters.Response>()
