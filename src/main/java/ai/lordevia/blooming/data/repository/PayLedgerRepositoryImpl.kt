package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.model.PayLedger
import ai.lordevia.blooming.data.model.ScheduledPayment
import ai.lordevia.blooming.data.retrofit.PayLedgerAPI
import app.result.ApiResponse
import app.model.ArtistModel
import app.model.PayLedgerEntry as PayLedgerModel
import app.model.PayLedgerResponse as PayLedgerResponseModel
import ai.lordevia.blooming.domain.model.PlanModel
import app.model.ScheduledPayment as ScheduledPaymentModel
import api.ConfigProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class PayLedgerRepositoryImpl(
    private val api: PayLedgerAPI
): ConfigProvider {
    override suspend fun get(): Flow<ApiResponse<PayLedgerResponseModel>> = flow {
        try {
            val response = api.get()
            if (response.isSuccessful)
            {
                // Both non-null assertions throw if the body or its data is null; the catch below
                // turns that into an ErrorResponse.
                val data = response.body()!!.data!!
                val imsPayLedger = data.payLedger.map {
                    it.toDomain()
                }
                val imsScheduledPayment = data.scheduledPayments.map {
                    it.toDomain()
                }
                val imsPayLedgerResponse = PayLedgerResponseModel(imsPayLedger, imsScheduledPayment)
                emit(ApiResponse.SuccessResponse(imsPayLedgerResponse))
            }
            else
            {
                // A non-successful response emits the raw error body text as the message.
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
            }
        } catch (e: Exception) {
            // An exception without a message produces an ErrorResponse with an empty string.
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    private fun PayLedger.toDomain(): PayLedgerModel {
        // The trailing Z is matched as a literal, so the zone is set to UTC explicitly for the
        // parsed instant to be read as UTC.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        val imsDate = try {
            // A createdAt that is unparseable or null-parsed is stamped with the current time.
            dateFormat.parse(this.createdAt)?.time ?: System.currentTimeMillis()
        } catch (e: Exception) {
            System.currentTimeMillis() // fallback to current time if parsing fails
        }

        return PayLedgerModel(
            this.id,
            this.name,
            imsDate,
            this.amount,
            this.currency,
            ArtistModel(
                this.artist.name,
                this.artist.channelId
            ),
            this.refunded
        )
    }

    private fun ScheduledPayment.toDomain(): ScheduledPaymentModel {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        val imsDate = try {
            // Same fallback as for ledger entries: a bad renewDate becomes the current time.
            dateFormat.parse(this.renewDate)?.time ?: System.currentTimeMillis()
        } catch (e: Exception) {
            System.currentTimeMillis() // fallback to current time if parsing fails
        }
        return ScheduledPaymentModel(
            ArtistModel(
                this.artist.name,
                this.artist.channelId
            ),
            imsDate,
            PlanModel(
                this.plan.id,
                this.plan.name,
            )
        )
    }
}
