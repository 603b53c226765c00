/*
 * An insertion-ordered map of ONNX tensors whose close() closes each stored value. The member
 * infix to inserts a tensor and returns it.
 */
package com.renronor.vad.silero.utils

import ai.onnxruntime.OnnxTensorLike
import java.io.Closeable

class TensorMap<K, V : OnnxTensorLike> : LinkedHashMap<K, V>(), Closeable {

    infix fun K.to(tensor: V): V {
        put(this, tensor)
        return tensor
    }

    override fun close() {
        for (tensor in values) {
            tensor.close()
        }
    }
}
