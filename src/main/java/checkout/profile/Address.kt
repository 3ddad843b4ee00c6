/*
 * Holds an editable postal address and converts it both ways: fromResponse reads the GraphQL
 * fragment, and toAddressInput builds the request input.
 */
package checkout.profile

import com.galrevik.stories.words.type.AddressInput
import app.address.Address as AddressFragment

data class Address(
    var addressLine1: String?,
    var addressLine2: String?,
    var city: String?,
    var zipCode: String?,
    var country: String?,
) {
    companion object {
        fun fromResponse(graphQLResponse: AddressFragment): Address {
            return Address(
                addressLine1 = graphQLResponse.street1,
                addressLine2 = graphQLResponse.street2,
                city = graphQLResponse.city,
                zipCode = graphQLResponse.zipCode,
                country = graphQLResponse.country
            )
        }
    }

    /**
     * Maps addressLine1 and addressLine2 back to street1 and street2, reversing fromResponse; null
     * fields go to the builder unchanged.
     */
    fun toAddressInput(): AddressInput {
        return AddressInput.builder()
            .street1(addressLine1)
            .street2(addressLine2)
            .city(city)
            .zipCode(zipCode)
            .country(country)
            .build()
    }
}
