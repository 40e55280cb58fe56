/*
 * Lets an entry's active status be changed through this interface without knowing its concrete
 * type.
 */
package com.ixrivan.keepfinance.data.contracts;

import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;

public interface ActiveStatusSettable {
    void setActiveStatus(ActiveStatusEnum activeStatus);
}
