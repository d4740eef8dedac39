/*
 * Lombok generates getters, setters, equals, hashCode, toString, a builder and constructors in
 * field order: Message, Status, totalTimes, usedTimes.
 */
package com.belnetia.wsapp.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
@Builder
public class FuncTrailModel implements Serializable {
    public String Message;
    public int Status;
    public int totalTimes; //使用总次数
    public int usedTimes;  //已经用过的次数
}
