/*
 * Holds the app's current wallet as one shared LiveData object and turns wallet query results into
 * Wallet models. The two from functions only build models and never assign the LiveData value.
 * addEarnedCurrencies and updateCurrencyAmounts change the current wallet, publish it and cache it
 * through AppSyncManager.
 */
package wallet.ui

import androidx.lifecycle.MutableLiveData
import app.appsync.AppSyncManager
import app.club.GetClubQuery
import app.club.WalletQuery
import com.galrevik.stories.model.Currency
import com.galrevik.stories.model.Wallet

object WalletViewModel : MutableLiveData<Wallet>() {

    /** The store itself is the wallet LiveData. */
    val wallet: WalletViewModel get() = this

    @JvmStatic
    fun fromWalletStatus(walletStatus: WalletQuery.GetWalletStatus): Wallet {
        // Starts from the current wallet object itself, not a copy, so the currencies and news id
        // set below change the held value in place.
        val wallet = value ?: Wallet()
        val currencyList = mutableListOf<Currency>()

        walletStatus.walletBalance?.let { list ->

            list.forEach {
                // A null id, name, icon URL or amount throws here.
                val fields = it.fragments.currency
                val currency = Currency(
                    currencyId = fields.currencyId!!,
                    currencyName = fields.currencyName!!,
                    iconUrl = fields.iconUrl!!,
                    amount = fields.amount!!,
                    name = fields.name!!,
                    currencyDescription = fields.currencyDescription
                )
                currencyList.add(currency)
            }
            // A null walletBalance leaves the existing currencies as they are, while an empty list
            // clears them.
            wallet.currencies = currencyList

        }

        wallet.walletNewsId = walletStatus.walletArticle
        return wallet
    }

    @JvmStatic
    fun fromResponse(response: GetClubQuery.Wallet2?): Wallet {
        // Any null step in this chain leaves the new Wallet's currencies at their defaults instead
        // of raising an error.
        val walletBalances = response?.fragments()?.wallet()?.walletBalances
        val wallet = Wallet()
        val currencyList = mutableListOf<Currency>()

        walletBalances?.let { list ->

            list.forEach {
                val fields = it.fragments.currency
                // Takes the same required fields as fromWalletStatus, with a missing club flag
                // read as false.
                val currency = Currency(
                    currencyId = fields.currencyId!!,
                    currencyName = fields.currencyName!!,
                    iconUrl = fields.iconUrl!!,
                    amount = fields.amount!!,
                    name = fields.name!!,
                    clubCurrency = fields.clubCurrency ?: false,
                    currencyDescription = fields.currencyDescription
                )
                currencyList.add(currency)
            }
            wallet.currencies = currencyList

        }
        return wallet
    }

    @JvmStatic
    fun addEarnedCurrencies(earnedCurrencies: List<Currency>) {
        val wallet = value?: Wallet()
        // Amounts for ids already in the wallet are added to, and other currencies are appended:
        // with 100 of a currency held and 20 earned, the amount becomes 120.
        earnedCurrencies.forEach { currency->
            val walletCurrency = Currency.getCurrencyById(wallet.currencies, currency.currencyId)
            if (walletCurrency == null) {
                wallet.currencies.add(currency)
            } else {
                walletCurrency.amount = walletCurrency.amount + currency.amount
            }
        }
        // Assigning value notifies observers, so this must run on the main thread.
        value = wallet
        AppSyncManager.getInstance().cacheWallet(wallet)
    }

    @JvmStatic
    fun updateCurrencyAmounts(updatedCurrenciesAmounts: List<Currency>) {
        val wallet = value ?: Wallet()

        updatedCurrenciesAmounts.forEach { updatedCurrency ->
            val walletCurrency = Currency.getCurrencyById(wallet.currencies, updatedCurrency.currencyId)
            // Ids not already in the wallet are ignored, and known ones take the new amount
            // outright, so with 100 held and 40 sent the amount becomes 40.
            walletCurrency?.let {
                it.amount = updatedCurrency.amount
            }
        }

        value = wallet
        AppSyncManager.getInstance().cacheWallet(wallet)
    }

}
