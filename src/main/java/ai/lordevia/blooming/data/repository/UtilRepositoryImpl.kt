/*
 * Wraps each remote call of the UtilAPI client in a cold Flow that is built to emit one
 * ApiResponse per collection: a success value unwrapped from the response body, or an error
 * carrying the server's error body, a fixed fallback message or a thrown exception's message.
 * Every method follows the same path: call the API, check isSuccessful, read the data field,
 * otherwise read errorBody as a string. Nothing is sent until the flow is collected, and each
 * collection issues a fresh request. The two upload flows build a multipart file part and run
 * upstream on Dispatchers.IO through flowOn; the others run in the collector's context.
 */
package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.retrofit.UtilAPI
import api.MediaApi
import api.model.TextBulk
import api.model.TranslateTextItem
import android.content.Context
import android.net.Uri
import android.os.Build
import app.model.SyncMode
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Silences the inspection about blocking calls such as errorBody().string() and readBytes() inside
 * suspending code.
 */
@Suppress("BlockingMethodInNonBlockingContext")
class UtilRepositoryImpl(val api: UtilAPI, val context: Context) : MediaApi {

    /**
     * Emits the body's sensitive flag; the third argument to checkText is true only when language
     * is exactly "zh".
     */
    override suspend fun checkMediaAccess(
        text: String,
        language: String
    ): Flow<app.result.ApiResponse<Boolean>> =
        flow {
            try {
                val nsfwResponse = api.checkText(text, language, language == "zh")

                if (nsfwResponse.isSuccessful) {
                    val nsfw = nsfwResponse.body()?.data?.sensitive
                    nsfw?.let {
                        emit(app.result.ApiResponse.SuccessResponse(nsfw))
                        // Ends the builder so the error branch below is skipped after a success
                        // has been emitted.
                        return@flow
                    }
                }

                // Reached when the call failed or when a successful body had no sensitive value.
                try {
                    val errorBody = nsfwResponse.errorBody()?.string()
                    emit(app.result.ApiResponse.ErrorResponse(errorBody!!))
                } catch (ex: IOException) {
                    ex.printStackTrace()
                    emit(app.result.ApiResponse.ErrorResponse("Failed to parse error body"))
                }

            } catch (cause: CancellationException) {
                // Rethrown so that cancelling the collecting coroutine is not turned into an
                // ErrorResponse by the generic catch below.
                throw cause
            } catch (cause: Exception) {
                // A null exception message becomes an empty error string.
                emit(app.result.ApiResponse.ErrorResponse(cause.message.orEmpty()))
            }

        }

    /**
     * The type string picks MIME type and file extension: "images" gives image/jpeg and .jpeg,
     * "audios" gives audio/mp4a-latm and .m4a, and any other value is sent as video/mp4 with .mp4.
     */
    override suspend fun uploadMedia(
        imageFile: File,
        type: String,
        isSafeCheck: Boolean
    ): Flow<app.result.ApiResponse<String>> = flow {

        try {
            // The type is also sent as its own multipart field next to the file.
            val ftype = type.toRequestBody("multipart/from-data".toMediaType())

            val mediaType = when {
                type == "images" -> "image/jpeg"
                type == "audios" -> "audio/mp4a-latm"
                else -> "video/mp4"
            }
            val requestBody = imageFile.asRequestBody(
                mediaType.toMediaType()
            )
            // The file name is built from the current time in milliseconds, so at 1000 ms an
            // "audios" upload is named file_1000.m4a.
            val multipartBody = MultipartBody.Part.createFormData(
                "file",
                "file_" + System.currentTimeMillis() + if (type == "images") ".jpeg" else if (type == "audios") ".m4a" else ".mp4",
                requestBody
            )

            // The server-side safety check is requested only for images, and only when the caller
            // asked for it.
            val response = api.uploadMedia(
                file = multipartBody,
                type = ftype,
                safeCheck = type == "images" && isSafeCheck
            )
            // A successful response without a URL still becomes an error, and it keeps the HTTP
            // status code.
            if (response.isSuccessful) {
                response.body()?.data?.url?.let { emit(app.result.ApiResponse.SuccessResponse(it)) }
                    ?: emit(app.result.ApiResponse.ErrorResponse("not found upload url", code = response.code()))
            } else {
                try {
                    val errorBody = response.errorBody()?.string()
                    emit(
                        app.result.ApiResponse.ErrorResponse(
                            errorBody!!,
                            code = response.code()
                        )
                    )
                } catch (ex: IOException) {
                    ex.printStackTrace()
                    emit(app.result.ApiResponse.ErrorResponse("Failed to parse error body", code = response.code()))
                }
            }
        } catch (cause: Exception) {
            // Failures while reading the file or sending the request end up here and carry no
            // status code.
            emit(app.result.ApiResponse.ErrorResponse(cause.message.orEmpty()))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Sends version, tenant and the role "artist" or "fan" to checkAppVersion and turns the two
     * returned flags into a SyncMode plus the optional update URL.
     */
    override suspend fun getMediaDetails(
        version: String,
        tenant: String,
        isArtist: Boolean
    ): Flow<app.result.ApiResponse<app.model.VersionCheckModel>> =
        flow {
            // There is no try block here: exceptions from the call travel to the catch operator
            // after the builder, which emits their message or "Unknown error".
            val response = api.checkAppVersion(version, tenant, if (isArtist) "artist" else "fan")

            if (response.isSuccessful) {
                val active = response.body()?.data?.isActive
                val recommended = response.body()?.data?.isUpdateRecommended
                val url = response.body()?.data?.updateUrl
                // Either flag missing makes the whole result an error, using the server's message
                // when one is present.
                if (active == null || recommended == null) {
                    emit(app.result.ApiResponse.ErrorResponse(response.body()?.message ?: "not found version data"))
                    return@flow
                }
                // An inactive version always maps to FORCE, whatever the recommendation; active
                // and recommended gives RECOMMENDED; active and not recommended gives ACTIVE.
                val syncMode =
                    if (active && recommended) SyncMode.RECOMMENDED else if (!active) SyncMode.FORCE else SyncMode.ACTIVE
                emit(app.result.ApiResponse.SuccessResponse(app.model.VersionCheckModel(syncMode, url)))
            } else {
                try {
                    val errorBody = response.errorBody()?.string()
                    emit(app.result.ApiResponse.ErrorResponse(errorBody!!))
                } catch (ex: IOException) {
                    ex.printStackTrace()
                    emit(app.result.ApiResponse.ErrorResponse("Failed to parse error body"))

                }
            }
        }.catch { cause: Throwable ->
            emit(app.result.ApiResponse.ErrorResponse(cause.message ?: "Unknown error"))
        }


    /**
     * Uploads media given as a Uri string, either straight from a file path or by reading the
     * content Uri into memory.
     */
    override suspend fun getMediaUrl(
        image: String,
        type: String,
        isSafeCheck: Boolean
    ): Flow<app.result.ApiResponse<String>> = flow {
        try {
            val ftype = type.toRequestBody("multipart/from-data".toMediaType())
            val mediaUri = Uri.parse(image)
            // The path is resolved first because the direct-file branch below needs it.
            val filePath = app.media.UriPathResolver.resolveDataPath(mediaUri, context)

            // The file path is used only below Android Q and only when it is not blank; every
            // other case reads through the content resolver.
            val multipartBody =
                if (!filePath.trim().isBlank() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // In this branch the upload keeps the file's own name, and any type other than
                    // "images" is sent as video/mp4.
                    val fileMedia = File(filePath.toString())

                    val requestBody = fileMedia.asRequestBody(
                        if (type == "images") "image/jpeg".toMediaType()
                        else "video/mp4".toMediaType()
                    )
                    MultipartBody.Part.createFormData(
                        "file",
                        fileMedia.name,
                        requestBody
                    )
                } else {
                    // A null stream from openInputStream is turned into FileNotFoundException,
                    // which the outer catch emits as an error message.
                    try {
                        val mediaFile =
                            context.contentResolver.openInputStream(mediaUri)
                                ?: throw FileNotFoundException("파일을 찾을 수 없습니다.")

                        // The whole stream is read into a byte array and closed by use; the name
                        // is the current milliseconds plus .jpeg or .mp4, with no file_ prefix.
                        MultipartBody.Part.createFormData(
                            "file",
                            System.currentTimeMillis()
                                .toString() + (if (type == "images") ".jpeg" else ".mp4"),
                            mediaFile.use { it.readBytes() }
                                .toRequestBody(if (type == "images") "image/jpeg".toMediaType() else "video/mp4".toMediaType())
                        )

                    } catch (e: Exception) {
                        // Unreadable content is reported to the caller as an error
                        throw e
                    }
                }

            // The response is handled the same way as in uploadMedia, including keeping the status
            // code on errors.
            val response = api.uploadMedia(
                file = multipartBody,
                type = ftype,
                safeCheck = type == "images" && isSafeCheck
            )
            if (response.isSuccessful) {
                response.body()?.data?.url?.let { emit(app.result.ApiResponse.SuccessResponse(it)) }
                    ?: emit(app.result.ApiResponse.ErrorResponse("not found upload url", code = response.code()))
            } else {
                try {
                    val errorBody = response.errorBody()?.string()
                    emit(
                        app.result.ApiResponse.ErrorResponse(
                            errorBody!!,
                            code = response.code()
                        )
                    )
                } catch (ex: IOException) {
                    ex.printStackTrace()
                    emit(app.result.ApiResponse.ErrorResponse("Failed to parse error body", code = response.code()))
                }
            }
        } catch (cause: Exception) {
            emit(app.result.ApiResponse.ErrorResponse(cause.message.orEmpty()))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Sends the (id, text) pairs in one TextBulk request and emits the server's texts as (id,
     * text) pairs again.
     */
    override suspend fun updateMediaList(textItem: List<Pair<Long, String>>): Flow<app.result.ApiResponse<List<Pair<Long, String>>>> =
        flow {

            try {
                // Each pair's first value becomes the item id and its second value becomes the
                // text.
                val response = api.translateTextBulk(TextBulk(textItem.map {
                    TranslateTextItem(
                        id = it.first,
                        text = it.second
                    )
                }))

                // The returned list is taken as sent by the server; its length and order are not
                // compared with the input, and an empty list is still a success.
                if (response.isSuccessful) {
                    response.body()?.data?.texts?.map { it.id to it.text }?.let {
                        emit(
                            app.result.ApiResponse.SuccessResponse(
                                it
                            )
                        )
                        return@flow
                    }
                }

                // Reached when the call failed or when a successful body had no texts.
                try {
                    val errorBody = response.errorBody()?.string()
                    emit(app.result.ApiResponse.ErrorResponse(errorBody!!))
                } catch (ex: IOException) {
                    ex.printStackTrace()
                    emit(app.result.ApiResponse.ErrorResponse("Failed to parse error body"))
                }

            } catch (cause: Exception) {
                emit(app.result.ApiResponse.ErrorResponse(cause.message.orEmpty()))
            }
        }

    /**
     * On success the token itself may be null, which is why the value type is String?.
     */
    override suspend fun getAppleMusicToken(): Flow<app.result.ApiResponse<String?>> = flow {
        try {
            val response = api.getAppleMusicToken()
            if (response.isSuccessful) {
                response.body()?.data?.let {
                    emit(app.result.ApiResponse.SuccessResponse(it.token))
                    return@flow
                }
                // A successful response whose data is null falls through to reading the error
                // body.
                try {
                    val errorBody = response.errorBody()?.string()
                    emit(app.result.ApiResponse.ErrorResponse(errorBody!!))
                } catch (ex: IOException) {
                    ex.printStackTrace()
                    emit(app.result.ApiResponse.ErrorResponse("Failed to parse error body"))
                }
            } else {
                // The non-success branch repeats the same error-body handling as the fallthrough
                // above.
                try {
                    val errorBody = response.errorBody()?.string()
                    emit(app.result.ApiResponse.ErrorResponse(errorBody!!))
                } catch (ex: IOException) {
                    ex.printStackTrace()
                    emit(app.result.ApiResponse.ErrorResponse("Failed to parse error body"))
                }
            }
        } catch (cause: Exception) {
            emit(app.result.ApiResponse.ErrorResponse(cause.message.orEmpty()))
        }
    }

    /**
     * Maps the server's policy list into PolicyVersion models; missing id, effectiveAt and url
     * default to 0L and empty strings.
     */
    override suspend fun getPolicies(): Flow<app.result.ApiResponse<List<app.model.PolicyVersion>>> = flow {
        val response = api.getPolicies()

        if (response.isSuccessful) {
            val policies = response.body()?.data?.policies
            val mapped = policies?.mapNotNull { item ->
                val type = item.type
                // Type and version are required, so an item missing either is dropped by
                // mapNotNull.
                val version = item.version
                if (type == null || version == null) {
                    null
                } else {
                    app.model.PolicyVersion(
                        policyVersionId = item.policyVersionId ?: 0L,
                        type = type,
                        version = version,
                        effectiveAt = item.effectiveAt ?: "",
                        url = item.url ?: ""
                    )
                }
            }

            // All or nothing: with three policies of which one lacks a version, mapped holds 2, 2
            // != 3, and the whole response is an error; a missing list also fails here.
            if (mapped == null || mapped.size != policies?.size) {
                emit(app.result.ApiResponse.ErrorResponse("getPolicies malformed response"))
                return@flow
            }

            emit(app.result.ApiResponse.SuccessResponse(mapped))
        } else {
            // Uses a fixed message when the failed response has no error body.
            emit(app.result.ApiResponse.ErrorResponse(response.errorBody()?.string() ?: "getPolicies failed"))
        }
    }.catch { cause: Throwable ->
        emit(app.result.ApiResponse.ErrorResponse(cause.message ?: "Unknown error"))
    }

    /**
     * Emits the translated text of the body's data, which may itself be null; a successful body
     * without data falls through to reading the error body.
     */
    override suspend fun translateText(text: String): Flow<app.result.ApiResponse<String?>> = flow {
        try {
            val response = api.translateText(text)
            if (response.isSuccessful) {
                response.body()?.data?.let {
                    emit(app.result.ApiResponse.SuccessResponse(it.text))
                    return@flow
                }
                try {
                    val errorBody = response.errorBody()?.string()
                    emit(app.result.ApiResponse.ErrorResponse(errorBody!!))
                } catch (ex: IOException) {
                    ex.printStackTrace()
                    emit(app.result.ApiResponse.ErrorResponse("Failed to parse error body"))
                }
            } else {
                try {
                    val errorBody = response.errorBody()?.string()
                    emit(app.result.ApiResponse.ErrorResponse(errorBody!!))
                } catch (ex: IOException) {
                    ex.printStackTrace()
                    emit(app.result.ApiResponse.ErrorResponse("Failed to parse error body"))
                }
            }
        } catch (cause: Exception) {
            emit(app.result.ApiResponse.ErrorResponse(cause.message.orEmpty()))
        }
    }
}
