/*
 * Pairs a status with an experience count. TypeDataCount is a non-static inner class, so an
 * instance needs an enclosing WkReturnTypeDataCountData; experienceCount stays 0 when unset.
 */
package com.talridex.entity;

public class WkReturnTypeDataCountData {


    private StatusInfo statusInfo;

    private TypeDataCount typeDataCount;

    public StatusInfo getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(StatusInfo statusInfo) {
        this.statusInfo = statusInfo;
    }

    public TypeDataCount getTypeDataCount() {
        return typeDataCount;
    }

    public void setTypeDataCount(TypeDataCount typeDataCount) {
        this.typeDataCount = typeDataCount;
    }

    public class TypeDataCount{
        private int experienceCount;

        public int getExperienceCount() {
            return experienceCount;
        }

        public void setExperienceCount(int experienceCount) {
            this.experienceCount = experienceCount;
        }

    }
}
