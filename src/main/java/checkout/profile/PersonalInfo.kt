/*
 * Builds a person's name and optional address from the profile personal-info query result.
 */
package checkout.profile

import app.club.ProfilePersonalInfoQuery

data class PersonalInfo(
    var firstName: String?,
    var lastName: String?,
    val address: Address?
) {
    companion object {
        fun fromResponse(graphQLResponse: ProfilePersonalInfoQuery.GetProfilePersonalInfo): PersonalInfo {
            // The address is null when the response has no address or no address fragment.
            return PersonalInfo(
                firstName = graphQLResponse.firstName,
                lastName = graphQLResponse.lastName,
                address = graphQLResponse.address?.fragments?.address?.let { Address.fromResponse(it) }
            )
        }
    }
}
