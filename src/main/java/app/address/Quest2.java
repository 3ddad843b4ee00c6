/*
 * Holds one quest read from a GraphQL response through the Apollo response API, with its tasks,
 * award, prize and currency entries, and writes it back out through a marshaller. Each class pairs
 * a static FIELDS table with a mapper that reads those entries in index order straight into the
 * constructor, and with a marshaller that writes them in the same order, so the position of a
 * field in FIELDS, in the constructor and in both the read and write code must stay aligned.
 * QuestMapper drives reading: it reads the scalar fields, hands each tasks entry to TaskMapper and
 * the award to AwardMapper, which in turn use EarnedCurrencyMapper and PrizeMapper, while each
 * task reaches EarningActionMapper. Prize, EarnedCurrency and EarningAction hold only __typename
 * plus a fragments object whose single member is read only when the response's conditional type
 * matches. Every value class computes hashCode and toString lazily and keeps the result in
 * volatile fields.
 */
package app.address;

import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;


/**
 * All fields are final and set once in the constructor; only typename is required, and every other
 * field may be null, matching the optional flag given to each entry of FIELDS.
 */
public class Quest2 {
    /**
     * Indexes 0 to 16 are read by QuestMapper.map and written by the marshaller in exactly this
     * order, so inserting or moving an entry shifts every index used in both places. The fourth
     * factory argument is the optional flag, which is false only for __typename, the one value the
     * constructor rejects when null.
     */
    static final ResponseField[] FIELDS;
    /**
     * Unmodifiable one-element list of type names; the fragment mappers in this class test a
     * conditional type against lists of this kind, as PrizeFragmentsMapper does with
     * Item2.POSSIBLE_TYPES.
     */
    public static final List POSSIBLE_TYPES;
    /**
     * Stays null until the first toString call; volatile so a string built on one thread becomes
     * visible to others.
     */
    private volatile String cachedToString;
    /**
     * Holds the computed hash; it is meaningful only once hashCodeComputed reads true.
     */
    private volatile int hashCodeCache;
    /**
     * Written after hashCodeCache, so a thread that sees this volatile flag as true also sees the
     * stored hash.
     */
    private volatile boolean hashCodeComputed;
    /**
     * May be null; the marshaller then writes a null object for award, and equals treats two null
     * awards as equal.
     */
    final Award award;
    final String claimEndDate;
    final String claimTimestamp;
    final String description;
    final String endDate;
    final Integer goal;
    final String imageUrl;
    final Boolean isClaimable;
    final Boolean isClaimed;
    final Boolean isCompleted;
    final String questId;
    final Integer progress;
    final String startDate;
    final String subtitle;
    /**
     * Elements are expected to be Task2, as QuestMapper produces them; the marshaller casts every
     * element to Task2 when writing.
     */
    final List tasks;
    final String title;
    /**
     * The one field the constructor checks, so equals and hashCode call methods on it without a
     * null test.
     */
    final String typename;

    static {
        // The factory used for each entry sets how the reader and writer treat its value:
        // forString, forInt and forBoolean for scalars, forList for tasks and forObject for award,
        // the last two being read through nested readers in QuestMapper.
        FIELDS = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST), ResponseField.forString("questId", "questId", null, true, Collections.EMPTY_LIST), ResponseField.forString("title", "title", null, true, Collections.EMPTY_LIST), ResponseField.forString("subtitle", "subtitle", null, true, Collections.EMPTY_LIST), ResponseField.forString("description", "description", null, true, Collections.EMPTY_LIST), ResponseField.forString("imageUrl", "imageUrl", null, true, Collections.EMPTY_LIST), ResponseField.forString("startDate", "startDate", null, true, Collections.EMPTY_LIST), ResponseField.forString("endDate", "endDate", null, true, Collections.EMPTY_LIST), ResponseField.forString("claimEndDate", "claimEndDate", null, true, Collections.EMPTY_LIST), ResponseField.forInt("progress", "progress", null, true, Collections.EMPTY_LIST), ResponseField.forInt("goal", "goal", null, true, Collections.EMPTY_LIST), ResponseField.forBoolean("isClaimed", "isClaimed", null, true, Collections.EMPTY_LIST), ResponseField.forBoolean("isCompleted", "isCompleted", null, true, Collections.EMPTY_LIST), ResponseField.forBoolean("isClaimable", "isClaimable", null, true, Collections.EMPTY_LIST), ResponseField.forString("claimTimestamp", "claimTimestamp", null, true, Collections.EMPTY_LIST), ResponseField.forList("tasks", "tasks", null, true, Collections.EMPTY_LIST), ResponseField.forObject("award", "award", null, true, Collections.EMPTY_LIST)};
        // Arrays.asList over a one-element array, wrapped so callers cannot add or remove type
        // names.
        POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList(new String[]{"Quest"}));
    }

    /**
     * Argument order matches FIELDS order, which lets QuestMapper pass reads positionally. Every
     * argument except typename is stored as given, with null allowed.
     */
    public Quest2(String typename, String questId, String title, String subtitle, String description, String imageUrl, String startDate, String endDate, String claimEndDate, Integer progress, Integer goal, Boolean isClaimed, Boolean isCompleted, Boolean isClaimable, String claimTimestamp, List tasks, Award award) {
        // A null typename makes Utils.checkNotNull throw with the message "__typename == null", so
        // no Quest2 exists without one.
        this.typename = Utils.checkNotNull(typename, "__typename == null");
        this.questId = questId;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.imageUrl = imageUrl;
        this.startDate = startDate;
        this.endDate = endDate;
        this.claimEndDate = claimEndDate;
        this.progress = progress;
        this.goal = goal;
        this.isClaimed = isClaimed;
        this.isCompleted = isCompleted;
        this.isClaimable = isClaimable;
        this.claimTimestamp = claimTimestamp;
        // The list reference is kept as passed; nothing here copies it or checks its elements.
        this.tasks = tasks;
        this.award = award;
    }

    public Award getAward() {
        return this.award;
    }

    public String getClaimEndDate() {
        return this.claimEndDate;
    }

    public String getClaimTimestamp() {
        return this.claimTimestamp;
    }

    public String getDescription() {
        return this.description;
    }

    public String getEndDate() {
        return this.endDate;
    }

    /**
     * Compares fields in FIELDS order and stops at the first mismatch; a nullable field matches
     * when both sides are null or when equals on this side's value returns true. For example, two
     * quests with the same typename and questId but titles "A" and null return false at the title
     * step, and no later field is looked at.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // instanceof is false for a null argument, so equals(null) returns false here.
        if (!(o instanceof Quest2)) {
            return false;
        }
        Quest2 that = (Quest2) o;
        // typename is non-null by the constructor's check, so this call cannot throw on this side.
        String str = this.typename;
        boolean z = str.equals(that.typename);
        if (z) {
            // Each step below repeats one null-aware pattern: if this value is null, the other
            // must be null too; otherwise this value's equals decides.
            str = this.questId;
            if (str == null) {
                if (that.questId != null) {
                    z = false;
                } else {
                    z = true;
                }
            } else {
                z = str.equals(that.questId);
            }
            if (z) {
                str = this.title;
                if (str == null) {
                    if (that.title != null) {
                        z = false;
                    } else {
                        z = true;
                    }
                } else {
                    z = str.equals(that.title);
                }
                if (z) {
                    str = this.subtitle;
                    if (str == null) {
                        if (that.subtitle != null) {
                            z = false;
                        } else {
                            z = true;
                        }
                    } else {
                        z = str.equals(that.subtitle);
                    }
                    if (z) {
                        str = this.description;
                        if (str == null) {
                            if (that.description != null) {
                                z = false;
                            } else {
                                z = true;
                            }
                        } else {
                            z = str.equals(that.description);
                        }
                        if (z) {
                            str = this.imageUrl;
                            if (str == null) {
                                if (that.imageUrl != null) {
                                    z = false;
                                } else {
                                    z = true;
                                }
                            } else {
                                z = str.equals(that.imageUrl);
                            }
                            if (z) {
                                str = this.startDate;
                                if (str == null) {
                                    if (that.startDate != null) {
                                        z = false;
                                    } else {
                                        z = true;
                                    }
                                } else {
                                    z = str.equals(that.startDate);
                                }
                                if (z) {
                                    str = this.endDate;
                                    if (str == null) {
                                        if (that.endDate != null) {
                                            z = false;
                                        } else {
                                            z = true;
                                        }
                                    } else {
                                        z = str.equals(that.endDate);
                                    }
                                    if (z) {
                                        str = this.claimEndDate;
                                        if (str == null) {
                                            if (that.claimEndDate != null) {
                                                z = false;
                                            } else {
                                                z = true;
                                            }
                                        } else {
                                            z = str.equals(that.claimEndDate);
                                        }
                                        if (z) {
                                            // Integer.equals compares values, so progress boxed
                                            // from 1000 on both sides matches even when the two
                                            // Integer objects are different instances.
                                            Integer num = this.progress;
                                            if (num == null) {
                                                if (that.progress != null) {
                                                    z = false;
                                                } else {
                                                    z = true;
                                                }
                                            } else {
                                                z = num.equals(that.progress);
                                            }
                                            if (z) {
                                                num = this.goal;
                                                if (num == null) {
                                                    if (that.goal != null) {
                                                        z = false;
                                                    } else {
                                                        z = true;
                                                    }
                                                } else {
                                                    z = num.equals(that.goal);
                                                }
                                                if (z) {
                                                    // Boolean.equals compares the wrapped values, so two
                                                    // separate TRUE-valued Booleans match.
                                                    Boolean bool = this.isClaimed;
                                                    if (bool == null) {
                                                        if (that.isClaimed != null) {
                                                            z = false;
                                                        } else {
                                                            z = true;
                                                        }
                                                    } else {
                                                        z = bool.equals(that.isClaimed);
                                                    }
                                                    if (z) {
                                                        bool = this.isCompleted;
                                                        if (bool == null) {
                                                            if (that.isCompleted != null) {
                                                                z = false;
                                                            } else {
                                                                z = true;
                                                            }
                                                        } else {
                                                            z = bool.equals(that.isCompleted);
                                                        }
                                                        if (z) {
                                                            bool = this.isClaimable;
                                                            if (bool == null) {
                                                                if (that.isClaimable != null) {
                                                                    z = false;
                                                                } else {
                                                                    z = true;
                                                                }
                                                            } else {
                                                                z = bool.equals(that.isClaimable);
                                                            }
                                                            if (z) {
                                                                str = this.claimTimestamp;
                                                                if (str == null) {
                                                                    if (that.claimTimestamp != null) {
                                                                        z = false;
                                                                    } else {
                                                                        z = true;
                                                                    }
                                                                } else {
                                                                    z = str.equals(that.claimTimestamp);
                                                                }
                                                                if (z) {
                                                                    // List.equals compares element by element in order
                                                                    // using Task2.equals, so the same tasks in a
                                                                    // different order make the quests unequal.
                                                                    List list = this.tasks;
                                                                    if (list == null) {
                                                                        if (that.tasks != null) {
                                                                            z = false;
                                                                        } else {
                                                                            z = true;
                                                                        }
                                                                    } else {
                                                                        z = list.equals(that.tasks);
                                                                    }
                                                                    if (z) {
                                                                        // Award is the last field, so its equals result is
                                                                        // returned directly instead of being stored in z.
                                                                        Award award = this.award;
                                                                        if (award == null) {
                                                                            if (that.award != null) {
                                                                                z = false;
                                                                            } else {
                                                                                z = true;
                                                                            }
                                                                            // Both awards null means every field matched, and z
                                                                            // is true here.
                                                                            return z;
                                                                        } else {
                                                                            return award.equals(that.award);
                                                                        }
                                                                    } else {
                                                                        z = false;
                                                                    }
                                                                    return z;
                                                                } else {
                                                                    z = false;
                                                                }
                                                                return z;
                                                            } else {
                                                                z = false;
                                                            }
                                                            return z;
                                                        } else {
                                                            z = false;
                                                        }
                                                        return z;
                                                    } else {
                                                        z = false;
                                                    }
                                                    return z;
                                                } else {
                                                    z = false;
                                                }
                                                return z;
                                            } else {
                                                z = false;
                                            }
                                            return z;
                                        } else {
                                            z = false;
                                        }
                                        return z;
                                    } else {
                                        z = false;
                                    }
                                    return z;
                                } else {
                                    z = false;
                                }
                                return z;
                            } else {
                                z = false;
                            }
                            return z;
                        } else {
                            z = false;
                        }
                        return z;
                    } else {
                        z = false;
                    }
                    return z;
                } else {
                    z = false;
                }
                return z;
            } else {
                z = false;
            }
            return z;
        }
        // Reached only when the typenames differ, so z is false.
        return z;
    }

    public Integer getGoal() {
        return this.goal;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public Boolean getIsClaimable() {
        return this.isClaimable;
    }

    /**
     * Folds the fields in the same order as equals: start with (typename.hashCode() ^ 1000003) *
     * 1000003, then for each later field XOR in its hash, using 0 for null, and multiply by
     * 1000003, ending with the award hash XORed in without a final multiply. Products overflow and
     * wrap as Java int arithmetic does. For example, a null questId XORs in 0, leaving the running
     * value unchanged before the multiply, and a progress of 5 XORs in 5, since Integer.hashCode
     * returns the value.
     */
    @Override
    public int hashCode() {
        Award award;
        // computed once and cached, since all fields are final
        if (!this.hashCodeComputed) {
            int hashCode;
            int hashCode2 = ((this.typename.hashCode() ^ 1000003) * 1000003);
            String str = this.questId;
            // Starts as the award contribution, so a null award adds 0 to the final XOR.
            int i = 0;
            if (str == null) {
                hashCode = 0;
            } else {
                hashCode = str.hashCode();
            }
            hashCode2 = (hashCode2 ^ hashCode) * 1000003;
            str = this.title;
            if (str == null) {
                hashCode = 0;
            } else {
                hashCode = str.hashCode();
            }
            hashCode2 = (hashCode2 ^ hashCode) * 1000003;
            str = this.subtitle;
            if (str == null) {
                hashCode = 0;
            } else {
                hashCode = str.hashCode();
            }
            hashCode2 = (hashCode2 ^ hashCode) * 1000003;
            str = this.description;
            if (str == null) {
                hashCode = 0;
            } else {
                hashCode = str.hashCode();
            }
            hashCode2 = (hashCode2 ^ hashCode) * 1000003;
            str = this.imageUrl;
            if (str == null) {
                hashCode = 0;
            } else {
                hashCode = str.hashCode();
            }
            hashCode2 = (hashCode2 ^ hashCode) * 1000003;
            str = this.startDate;
            if (str == null) {
                hashCode = 0;
            } else {
                hashCode = str.hashCode();
            }
            hashCode2 = (hashCode2 ^ hashCode) * 1000003;
            str = this.endDate;
            if (str == null) {
                hashCode = 0;
            } else {
                hashCode = str.hashCode();
            }
            hashCode2 = (hashCode2 ^ hashCode) * 1000003;
            str = this.claimEndDate;
            if (str == null) {
                hashCode = 0;
            } else {
                hashCode = str.hashCode();
            }
            hashCode2 = (hashCode2 ^ hashCode) * 1000003;
            Integer num = this.progress;
            if (num == null) {
                hashCode = 0;
            } else {
                hashCode = num.hashCode();
            }
            hashCode2 = (hashCode2 ^ hashCode) * 1000003;
            num = this.goal;
            if (num == null) {
                hashCode = 0;
            } else {
                hashCode = num.hashCode();
            }
            hashCode2 = (hashCode2 ^ hashCode) * 1000003;
            // Boolean.hashCode is 1231 for true and 1237 for false, so a true and a false
            // isClaimed give different contributions.
            Boolean bool = this.isClaimed;
            if (bool == null) {
                hashCode = 0;
            } else {
                hashCode = bool.hashCode();
            }
            hashCode2 = (hashCode2 ^ hashCode) * 1000003;
            bool = this.isCompleted;
            if (bool == null) {
                hashCode = 0;
            } else {
                hashCode = bool.hashCode();
            }
            hashCode2 = (hashCode2 ^ hashCode) * 1000003;
            bool = this.isClaimable;
            if (bool == null) {
                hashCode = 0;
            } else {
                hashCode = bool.hashCode();
            }
            hashCode2 = (hashCode2 ^ hashCode) * 1000003;
            str = this.claimTimestamp;
            if (str == null) {
                hashCode = 0;
            } else {
                hashCode = str.hashCode();
            }
            hashCode2 = (hashCode2 ^ hashCode) * 1000003;
            // List.hashCode combines the elements' hashes in order, so each Task2.hashCode, and
            // through it each EarningAction hash, feeds into this value.
            List list = this.tasks;
            if (list == null) {
                hashCode = 0;
            } else {
                hashCode = list.hashCode();
            }
            // The variable hashCode now holds the running total after the last multiply; only the
            // award hash is still to be XORed in.
            hashCode = (hashCode2 ^ hashCode) * 1000003;
            award = this.award;
            if (award != null) {
                i = award.hashCode();
            }
            // The hash is stored before the flag is raised; if two threads race here, both compute
            // the same number from the same final fields.
            this.hashCodeCache = hashCode ^ i;
            this.hashCodeComputed = true;
        }
        return this.hashCodeCache;
    }

    public Boolean getIsCompleted() {
        return this.isCompleted;
    }

    public Boolean getIsClaimed() {
        return this.isClaimed;
    }

    /**
     * Returns a new marshaller on each call; it reads this object's fields when marshal runs and
     * writes them in FIELDS index order, the same order QuestMapper reads them.
     */
    public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
            @Override
            public void marshal(ResponseWriter writer) {
                writer.writeString(Quest2.FIELDS[0], Quest2.this.typename);
                writer.writeString(Quest2.FIELDS[1], Quest2.this.questId);
                writer.writeString(Quest2.FIELDS[2], Quest2.this.title);
                writer.writeString(Quest2.FIELDS[3], Quest2.this.subtitle);
                writer.writeString(Quest2.FIELDS[4], Quest2.this.description);
                writer.writeString(Quest2.FIELDS[5], Quest2.this.imageUrl);
                writer.writeString(Quest2.FIELDS[6], Quest2.this.startDate);
                writer.writeString(Quest2.FIELDS[7], Quest2.this.endDate);
                writer.writeString(Quest2.FIELDS[8], Quest2.this.claimEndDate);
                writer.writeInt(Quest2.FIELDS[9], Quest2.this.progress);
                writer.writeInt(Quest2.FIELDS[10], Quest2.this.goal);
                writer.writeBoolean(Quest2.FIELDS[11], Quest2.this.isClaimed);
                writer.writeBoolean(Quest2.FIELDS[12], Quest2.this.isCompleted);
                writer.writeBoolean(Quest2.FIELDS[13], Quest2.this.isClaimable);
                writer.writeString(Quest2.FIELDS[14], Quest2.this.claimTimestamp);
                // Each tasks element is cast to Task2 and written as a nested object through that
                // task's own marshaller.
                writer.writeList(Quest2.FIELDS[15], Quest2.this.tasks, new ResponseWriter.ListWriter() {
                    @Override
                    public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
                        listItemWriter.writeObject(((Task2) value).marshaller());
                    }
                });
                // A null award is passed to writeObject as a null marshaller rather than being
                // skipped, so the award field still appears in the output.
                ResponseField responseField = Quest2.FIELDS[16];
                Award award = Quest2.this.award;
                writer.writeObject(responseField, award != null ? award.marshaller() : null);
            }
        };
    }

    public Integer getProgress() {
        return this.progress;
    }

    public String getQuestId() {
        return this.questId;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    /**
     * Returns the stored list itself, typed as List<Task2> through an unchecked conversion from
     * the raw field.
     */
    public List<Task2> getTasks() {
        return this.tasks;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Built on the first call and returned unchanged afterwards. The text starts with "Quest{",
     * not the class name, nulls print as "null" through StringBuilder.append, and tasks and award
     * appear through their own toString methods.
     */
    @Override
    public String toString() {
        if (this.cachedToString == null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Quest{__typename=");
            stringBuilder.append(this.typename);
            stringBuilder.append(", questId=");
            stringBuilder.append(this.questId);
            stringBuilder.append(", title=");
            stringBuilder.append(this.title);
            stringBuilder.append(", subtitle=");
            stringBuilder.append(this.subtitle);
            stringBuilder.append(", description=");
            stringBuilder.append(this.description);
            stringBuilder.append(", imageUrl=");
            stringBuilder.append(this.imageUrl);
            stringBuilder.append(", startDate=");
            stringBuilder.append(this.startDate);
            stringBuilder.append(", endDate=");
            stringBuilder.append(this.endDate);
            stringBuilder.append(", claimEndDate=");
            stringBuilder.append(this.claimEndDate);
            stringBuilder.append(", progress=");
            stringBuilder.append(this.progress);
            stringBuilder.append(", goal=");
            stringBuilder.append(this.goal);
            stringBuilder.append(", isClaimed=");
            stringBuilder.append(this.isClaimed);
            stringBuilder.append(", isCompleted=");
            stringBuilder.append(this.isCompleted);
            stringBuilder.append(", isClaimable=");
            stringBuilder.append(this.isClaimable);
            stringBuilder.append(", claimTimestamp=");
            stringBuilder.append(this.claimTimestamp);
            stringBuilder.append(", tasks=");
            stringBuilder.append(this.tasks);
            stringBuilder.append(", award=");
            stringBuilder.append(this.award);
            stringBuilder.append("}");
            this.cachedToString = stringBuilder.toString();
        }
        return this.cachedToString;
    }

    /**
     * Award object with a list of earned currencies and an optional prize; follows the same
     * FIELDS, mapper and marshaller arrangement as Quest2, with typename as the only required
     * field.
     */
    public static class Award {
        /**
         * Index 0 is the required __typename, index 1 the earnedCurrencies list and index 2 the
         * prize object; AwardMapper.map and marshaller both address fields by these positions.
         */
        static final ResponseField[] FIELDS = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST), ResponseField.forList("earnedCurrencies", "earnedCurrencies", null, true, Collections.EMPTY_LIST), ResponseField.forObject("prize", "prize", null, true, Collections.EMPTY_LIST)};
        private volatile String cachedToString;
        private volatile int hashCodeCache;
        private volatile boolean hashCodeComputed;
        final List earnedCurrencies;
        final Prize prize;
        final String typename;

        /**
         * Creates one mapper for each nested type and reuses them on every map call; the anonymous
         * readers below reach them through the enclosing instance.
         */
        public static final class AwardMapper implements ResponseFieldMapper {
            final EarnedCurrency.EarnedCurrencyMapper earnedCurrencyMapper = new EarnedCurrency.EarnedCurrencyMapper();
            final Prize.PrizeMapper prizeMapper = new Prize.PrizeMapper();

            @Override
            public Award map(ResponseReader responseReader) {
                // Reads __typename, then each earnedCurrencies entry as an object handed to
                // EarnedCurrencyMapper, then the prize object through PrizeMapper, and passes the
                // three results positionally to the constructor.
                return new Award(responseReader.readString(Award.FIELDS[0]), responseReader.readList(Award.FIELDS[1], new ResponseReader.ListReader() {
                    @Override
                    public EarnedCurrency read(ResponseReader.ListItemReader listItemReader) {
                        return (EarnedCurrency) listItemReader.readObject(new ResponseReader.ObjectReader() {
                            @Override
                            public EarnedCurrency read(ResponseReader reader) {
                                return earnedCurrencyMapper.map(reader);
                            }
                        });
                    }
                }), (Prize) responseReader.readObject(Award.FIELDS[2], new ResponseReader.ObjectReader() {
                    @Override
                    public Prize read(ResponseReader reader) {
                        return prizeMapper.map(reader);
                    }
                }));
            }
        }

        /**
         * Only typename is checked; the list and prize are stored as given and may be null.
         */
        public Award(String typename, List earnedCurrencies, Prize prize) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.earnedCurrencies = earnedCurrencies;
            this.prize = prize;
        }

        public List<EarnedCurrency> getEarnedCurrencies() {
            return this.earnedCurrencies;
        }

        /**
         * Writes __typename, then the currency list, then the prize, in FIELDS order.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(Award.FIELDS[0], Award.this.typename);
                    // Each element is cast to EarnedCurrency and written as a nested object
                    // through that entry's own marshaller.
                    writer.writeList(Award.FIELDS[1], Award.this.earnedCurrencies, new ResponseWriter.ListWriter() {
                        @Override
                        public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
                            listItemWriter.writeObject(((EarnedCurrency) value).marshaller());
                        }
                    });
                    ResponseField responseField = Award.FIELDS[2];
                    Prize prize = Award.this.prize;
                    // A null prize is written as a null object for FIELDS[2] rather than omitted.
                    writer.writeObject(responseField, prize != null ? prize.marshaller() : null);
                }
            };
        }

        public Prize getPrize() {
            return this.prize;
        }

        /**
         * Checks typename, then the currency list in element order, then the prize, stopping at
         * the first difference; a null list or prize matches only another null.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof Award)) {
                return false;
            }
            Award award = (Award) o;
            boolean z = this.typename.equals(award.typename);
            if (z) {
                List list = this.earnedCurrencies;
                if (list == null) {
                    if (award.earnedCurrencies != null) {
                        z = false;
                    } else {
                        z = true;
                    }
                } else {
                    z = list.equals(award.earnedCurrencies);
                }
                if (z) {
                    Prize prize = this.prize;
                    if (prize == null) {
                        if (award.prize != null) {
                            z = false;
                        } else {
                            z = true;
                        }
                        return z;
                    } else {
                        // Prize is the last field, so Prize.equals decides the result directly.
                        return prize.equals(award.prize);
                    }
                } else {
                    z = false;
                }
                return z;
            } else {
                z = false;
            }
            return z;
        }

        /**
         * Same scheme as Quest2.hashCode over three fields: ((h(typename) ^ 1000003) * 1000003 ^
         * h(list)) * 1000003 ^ h(prize), with 0 for a null list or prize.
         */
        @Override
        public int hashCode() {
            if (!this.hashCodeComputed) {
                int i;
                int hashCode = ((this.typename.hashCode() ^ 1000003) * 1000003);
                List list = this.earnedCurrencies;
                int i2 = 0;
                if (list == null) {
                    i = 0;
                } else {
                    i = list.hashCode();
                }
                hashCode = (hashCode ^ i) * 1000003;
                Prize prize = this.prize;
                if (prize != null) {
                    i2 = prize.hashCode();
                }
                // The hash is stored before the volatile flag is set, so readers that see the flag
                // also see this value.
                this.hashCodeCache = hashCode ^ i2;
                this.hashCodeComputed = true;
            }
            return this.hashCodeCache;
        }

        /**
         * Renders as Award{__typename=..., earnedCurrencies=..., prize=...}, built once and then
         * reused.
         */
        @Override
        public String toString() {
            if (this.cachedToString == null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Award{__typename=");
                stringBuilder.append(this.typename);
                stringBuilder.append(", earnedCurrencies=");
                stringBuilder.append(this.earnedCurrencies);
                stringBuilder.append(", prize=");
                stringBuilder.append(this.prize);
                stringBuilder.append("}");
                this.cachedToString = stringBuilder.toString();
            }
            return this.cachedToString;
        }
    }

    /**
     * Prize object whose content arrives only through the Item fragment: besides __typename it
     * holds one PrizeFragments, and the constructor requires both.
     */
    public static class Prize {
        /**
         * Index 1 is a fragment entry keyed on __typename with the type condition list ["Item"];
         * PrizeMapper passes it to readConditional, which hands the conditional type to the
         * fragments mapper.
         */
        static final ResponseField[] FIELDS = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST), ResponseField.forFragment("__typename", "__typename", Arrays.asList(new String[]{"Item"}))};
        private volatile String cachedToString;
        private volatile int hashCodeCache;
        private volatile boolean hashCodeComputed;
        private final PrizeFragments fragments;
        final String typename;

        /**
         * Keeps one PrizeFragmentsMapper and reuses it for every prize read.
         */
        public static final class PrizeMapper implements ResponseFieldMapper {
            final PrizeFragments.PrizeFragmentsMapper fragmentsMapper = new PrizeFragments.PrizeFragmentsMapper();

            @Override
            public Prize map(ResponseReader responseReader) {
                // Reads __typename first, then lets readConditional call back with the conditional
                // type and a reader, which go to PrizeFragmentsMapper.read in swapped argument
                // order.
                return new Prize(responseReader.readString(Prize.FIELDS[0]), (PrizeFragments) responseReader.readConditional(Prize.FIELDS[1], new ResponseReader.ConditionalTypeReader() {
                    @Override
                    public PrizeFragments read(String conditionalType, ResponseReader reader) {
                        return fragmentsMapper.read(reader, conditionalType);
                    }
                }));
            }
        }

        /**
         * Wraps the single Item2 fragment; since the constructor rejects null, item is set on
         * every instance.
         */
        public static class PrizeFragments {
            private volatile String cachedToString;
            private volatile int hashCodeCache;
            private volatile boolean hashCodeComputed;
            final Item2 item;

            /**
             * Keeps one Item2.ItemMapper and reuses it for every fragment read.
             */
            public static final class PrizeFragmentsMapper {
                final Item2.ItemMapper itemMapper = new Item2.ItemMapper();

                /**
                 * The reader given by readConditional is handed straight to ItemMapper, so the
                 * item's fields are read from the same reader the prize came from.
                 */
                public PrizeFragments read(ResponseReader responseReader, String conditionalType) {
                    ResponseReader responseReader2 = responseReader;
                    Item2 item;
                    // only read the item fragment when the type condition matches
                    if (Item2.POSSIBLE_TYPES.contains(conditionalType)) {
                        item = this.itemMapper.map(responseReader2);
                    } else {
                        item = null;
                    }
                    // When the conditional type is not in Item2.POSSIBLE_TYPES, item is still null
                    // here and checkNotNull throws with "item == null". A Prize whose conditional
                    // type does not match therefore fails the whole mapping instead of producing a
                    // Prize with empty fragments, and the failure reaches every enclosing Award
                    // and Quest2 read.
                    return new PrizeFragments((Item2) Utils.checkNotNull(item, "item == null"));
                }
            }

            /**
             * Rejects a null item with the message "item == null", the same check the mapper
             * performs before calling this constructor.
             */
            public PrizeFragments(Item2 item) {
                this.item = (Item2) Utils.checkNotNull(item, "item == null");
            }

            public Item2 getItem() {
                return this.item;
            }

            /**
             * Writes the item's fields through the same writer the enclosing Prize uses, so they
             * land alongside that prize's __typename rather than under a separate field name.
             */
            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        Item2 item = PrizeFragments.this.item;
                        if (item != null) {
                            item.marshaller().marshal(writer);
                        }
                    }
                };
            }

            /**
             * item is non-null after construction, so its equals is called without a null test.
             */
            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                }
                if (o instanceof PrizeFragments) {
                    return this.item.equals(((PrizeFragments) o).item);
                }
                return false;
            }

            /**
             * With one field there is no multiply: the hash is 1000003 ^ item.hashCode(). For
             * example, an item hashing to 1 gives 1000003 ^ 1 = 1000002.
             */
            @Override
            public int hashCode() {
                if (!this.hashCodeComputed) {
                    this.hashCodeCache = (1000003 ^ this.item.hashCode());
                    this.hashCodeComputed = true;
                }
                return this.hashCodeCache;
            }

            /**
             * Prints as "Fragments{item=...}" with no class name prefix, inside the enclosing
             * Prize's text.
             */
            @Override
            public String toString() {
                if (this.cachedToString == null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("Fragments{item=");
                    stringBuilder.append(this.item);
                    stringBuilder.append("}");
                    this.cachedToString = stringBuilder.toString();
                }
                return this.cachedToString;
            }
        }

        /**
         * Both arguments are required; a null typename or fragments throws from Utils.checkNotNull
         * with the matching message.
         */
        public Prize(String typename, PrizeFragments fragments) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.fragments = (PrizeFragments) Utils.checkNotNull(fragments, "fragments == null");
        }

        public PrizeFragments getFragments() {
            return this.fragments;
        }

        /**
         * Writes __typename at FIELDS[0] and then delegates to the fragments marshaller; FIELDS[1]
         * is never written by itself.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(Prize.FIELDS[0], Prize.this.typename);
                    Prize.this.fragments.marshaller().marshal(writer);
                }
            };
        }

        /**
         * Equal only when typename and fragments both match; neither can be null after
         * construction, so no null tests are needed.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof Prize)) {
                return false;
            }
            Prize prize = (Prize) o;
            if (this.typename.equals(prize.typename)) {
                return this.fragments.equals(prize.fragments);
            }
            return false;
        }

        /**
         * Computes (h(typename) ^ 1000003) * 1000003 ^ h(fragments); Java applies * before ^, so
         * the multiply touches only the typename part.
         */
        @Override
        public int hashCode() {
            if (!this.hashCodeComputed) {
                this.hashCodeCache = ((this.typename.hashCode() ^ 1000003) * 1000003 ^ this.fragments.hashCode());
                this.hashCodeComputed = true;
            }
            return this.hashCodeCache;
        }

        /**
         * Renders as Prize{__typename=..., fragments=...}, built once and then reused.
         */
        @Override
        public String toString() {
            if (this.cachedToString == null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Prize{__typename=");
                stringBuilder.append(this.typename);
                stringBuilder.append(", fragments=");
                stringBuilder.append(this.fragments);
                stringBuilder.append("}");
                this.cachedToString = stringBuilder.toString();
            }
            return this.cachedToString;
        }
    }

    /**
     * One element of Award.earnedCurrencies; structured like Prize, but its fragment holds a
     * Currency2 chosen by the "Currency" type condition.
     */
    public static class EarnedCurrency {
        /**
         * Index 1 is the fragment entry with the type condition list ["Currency"];
         * EarnedCurrencyMapper feeds it to readConditional.
         */
        static final ResponseField[] FIELDS = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST), ResponseField.forFragment("__typename", "__typename", Arrays.asList(new String[]{"Currency"}))};
        private volatile String cachedToString;
        private volatile int hashCodeCache;
        private volatile boolean hashCodeComputed;
        private final EarnedCurrencyFragments fragments;
        final String typename;

        /**
         * Keeps one EarnedCurrencyFragmentsMapper and reuses it for every currency entry read.
         */
        public static final class EarnedCurrencyMapper implements ResponseFieldMapper {
            final EarnedCurrencyFragments.EarnedCurrencyFragmentsMapper fragmentsMapper = new EarnedCurrencyFragments.EarnedCurrencyFragmentsMapper();

            @Override
            public EarnedCurrency map(ResponseReader responseReader) {
                // Reads __typename, then passes the conditional type and reader from
                // readConditional to the fragments mapper in swapped argument order.
                return new EarnedCurrency(responseReader.readString(EarnedCurrency.FIELDS[0]), (EarnedCurrencyFragments) responseReader.readConditional(EarnedCurrency.FIELDS[1], new ResponseReader.ConditionalTypeReader() {
                    @Override
                    public EarnedCurrencyFragments read(String conditionalType, ResponseReader reader) {
                        return fragmentsMapper.read(reader, conditionalType);
                    }
                }));
            }
        }

        /**
         * Wraps the single Currency2 fragment; since the constructor rejects null, currency is set
         * on every instance.
         */
        public static class EarnedCurrencyFragments {
            private volatile String cachedToString;
            private volatile int hashCodeCache;
            private volatile boolean hashCodeComputed;
            final Currency2 currency;

            /**
             * The currency reader here is Currency2.CurrencyCreator, and the type check uses
             * Currency2.possibleTypes; both names differ from the Item2 and Action counterparts.
             */
            public static final class EarnedCurrencyFragmentsMapper {
                final Currency2.CurrencyCreator currencyMapper = new Currency2.CurrencyCreator();

                /**
                 * When conditionalType is not in Currency2.possibleTypes, currency stays null and
                 * checkNotNull throws "currency == null", so reading that EarnedCurrency fails
                 * instead of yielding an empty fragment.
                 */
                public EarnedCurrencyFragments read(ResponseReader responseReader, String conditionalType) {
                    ResponseReader responseReader2 = responseReader;
                    Currency2 currency;
                    // only read the currency fragment when the type condition matches
                    if (Currency2.possibleTypes.contains(conditionalType)) {
                        currency = this.currencyMapper.map(responseReader2);
                    } else {
                        currency = null;
                    }
                    // This check and the one in the constructor enforce the same non-null rule.
                    return new EarnedCurrencyFragments((Currency2) Utils.checkNotNull(currency, "currency == null"));
                }
            }

            /**
             * Rejects a null currency with the message "currency == null".
             */
            public EarnedCurrencyFragments(Currency2 currency) {
                this.currency = (Currency2) Utils.checkNotNull(currency, "currency == null");
            }

            public Currency2 getCurrency() {
                return this.currency;
            }

            /**
             * Writes the currency's fields through the enclosing EarnedCurrency's writer, right
             * after its __typename.
             */
            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        Currency2 currency = EarnedCurrencyFragments.this.currency;
                        if (currency != null) {
                            currency.marshaller().marshal(writer);
                        }
                    }
                };
            }

            /**
             * currency is non-null after construction, so its equals is called directly.
             */
            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                }
                if (o instanceof EarnedCurrencyFragments) {
                    return this.currency.equals(((EarnedCurrencyFragments) o).currency);
                }
                return false;
            }

            /**
             * The hash is 1000003 ^ currency.hashCode(), with no multiply because there is only
             * one field.
             */
            @Override
            public int hashCode() {
                if (!this.hashCodeComputed) {
                    this.hashCodeCache = (1000003 ^ this.currency.hashCode());
                    this.hashCodeComputed = true;
                }
                return this.hashCodeCache;
            }

            /**
             * Prints as "Fragments{currency=...}" inside the enclosing EarnedCurrency's text.
             */
            @Override
            public String toString() {
                if (this.cachedToString == null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("Fragments{currency=");
                    stringBuilder.append(this.currency);
                    stringBuilder.append("}");
                    this.cachedToString = stringBuilder.toString();
                }
                return this.cachedToString;
            }
        }

        /**
         * Both arguments are required; a null typename or fragments throws from
         * Utils.checkNotNull.
         */
        public EarnedCurrency(String typename, EarnedCurrencyFragments fragments) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.fragments = (EarnedCurrencyFragments) Utils.checkNotNull(fragments, "fragments == null");
        }

        public EarnedCurrencyFragments getFragments() {
            return this.fragments;
        }

        /**
         * Writes __typename at FIELDS[0], then the fragment's fields through the same writer.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(EarnedCurrency.FIELDS[0], EarnedCurrency.this.typename);
                    EarnedCurrency.this.fragments.marshaller().marshal(writer);
                }
            };
        }

        /**
         * Equal only when typename and fragments both match; both are non-null by construction.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof EarnedCurrency)) {
                return false;
            }
            EarnedCurrency earnedCurrency = (EarnedCurrency) o;
            if (this.typename.equals(earnedCurrency.typename)) {
                return this.fragments.equals(earnedCurrency.fragments);
            }
            return false;
        }

        /**
         * Computes (h(typename) ^ 1000003) * 1000003 ^ h(fragments), the same formula as
         * Prize.hashCode.
         */
        @Override
        public int hashCode() {
            if (!this.hashCodeComputed) {
                this.hashCodeCache = ((this.typename.hashCode() ^ 1000003) * 1000003 ^ this.fragments.hashCode());
                this.hashCodeComputed = true;
            }
            return this.hashCodeCache;
        }

        /**
         * Renders as EarnedCurrency{__typename=..., fragments=...}, built once and then reused.
         */
        @Override
        public String toString() {
            if (this.cachedToString == null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("EarnedCurrency{__typename=");
                stringBuilder.append(this.typename);
                stringBuilder.append(", fragments=");
                stringBuilder.append(this.fragments);
                stringBuilder.append("}");
                this.cachedToString = stringBuilder.toString();
            }
            return this.cachedToString;
        }
    }

    /**
     * Value of Task2.earningAction; structured like Prize, but its fragment holds an Action chosen
     * by the "Action" type condition.
     */
    public static class EarningAction {
        /**
         * Index 1 is the fragment entry with the type condition list ["Action"], read through
         * readConditional in EarningActionMapper.
         */
        static final ResponseField[] FIELDS = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST), ResponseField.forFragment("__typename", "__typename", Arrays.asList(new String[]{"Action"}))};
        private volatile String cachedToString;
        private volatile int hashCodeCache;
        private volatile boolean hashCodeComputed;
        private final EarningActionFragments fragments;
        final String typename;

        /**
         * Keeps one EarningActionFragmentsMapper and reuses it for every task that has an earning
         * action.
         */
        public static final class EarningActionMapper implements ResponseFieldMapper {
            final EarningActionFragments.EarningActionFragmentsMapper fragmentsMapper = new EarningActionFragments.EarningActionFragmentsMapper();

            @Override
            public EarningAction map(ResponseReader responseReader) {
                // Reads __typename, then passes the conditional type and reader from
                // readConditional to the fragments mapper in swapped argument order.
                return new EarningAction(responseReader.readString(EarningAction.FIELDS[0]), (EarningActionFragments) responseReader.readConditional(EarningAction.FIELDS[1], new ResponseReader.ConditionalTypeReader() {
                    @Override
                    public EarningActionFragments read(String conditionalType, ResponseReader reader) {
                        return fragmentsMapper.read(reader, conditionalType);
                    }
                }));
            }
        }

        /**
         * Wraps the single Action fragment; since the constructor rejects null, action is set on
         * every instance.
         */
        public static class EarningActionFragments {
            private volatile String cachedToString;
            private volatile int hashCodeCache;
            private volatile boolean hashCodeComputed;
            final Action action;

            /**
             * Uses Action.ActionMapper and Action.POSSIBLE_TYPES, following the same naming as the
             * Item2 pair.
             */
            public static final class EarningActionFragmentsMapper {
                final Action.ActionMapper actionMapper = new Action.ActionMapper();

                /**
                 * When conditionalType is not in Action.POSSIBLE_TYPES, action stays null and the
                 * check below throws "action == null", so the task holding this earning action
                 * cannot be read.
                 */
                public EarningActionFragments read(ResponseReader responseReader, String conditionalType) {
                    ResponseReader responseReader2 = responseReader;
                    Action action;
                    // only read the action fragment when the type condition matches
                    if (Action.POSSIBLE_TYPES.contains(conditionalType)) {
                        action = this.actionMapper.map(responseReader2);
                    } else {
                        action = null;
                    }
                    return new EarningActionFragments((Action) Utils.checkNotNull(action, "action == null"));
                }
            }

            /**
             * Rejects a null action with the message "action == null".
             */
            public EarningActionFragments(Action action) {
                this.action = (Action) Utils.checkNotNull(action, "action == null");
            }

            public Action getAction() {
                return this.action;
            }

            /**
             * Writes the action's fields through the enclosing EarningAction's writer, next to its
             * __typename.
             */
            public ResponseFieldMarshaller marshaller() {
                return new ResponseFieldMarshaller() {
                    @Override
                    public void marshal(ResponseWriter writer) {
                        Action action = EarningActionFragments.this.action;
                        if (action != null) {
                            action.marshaller().marshal(writer);
                        }
                    }
                };
            }

            /**
             * action is non-null after construction, so its equals is called directly.
             */
            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                }
                if (o instanceof EarningActionFragments) {
                    return this.action.equals(((EarningActionFragments) o).action);
                }
                return false;
            }

            /**
             * The hash is 1000003 ^ action.hashCode(), with no multiply because there is only one
             * field.
             */
            @Override
            public int hashCode() {
                if (!this.hashCodeComputed) {
                    this.hashCodeCache = (1000003 ^ this.action.hashCode());
                    this.hashCodeComputed = true;
                }
                return this.hashCodeCache;
            }

            /**
             * Prints as "Fragments{action=...}" inside the enclosing EarningAction's text.
             */
            @Override
            public String toString() {
                if (this.cachedToString == null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("Fragments{action=");
                    stringBuilder.append(this.action);
                    stringBuilder.append("}");
                    this.cachedToString = stringBuilder.toString();
                }
                return this.cachedToString;
            }
        }

        /**
         * Both arguments are required; a null typename or fragments throws from
         * Utils.checkNotNull.
         */
        public EarningAction(String typename, EarningActionFragments fragments) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.fragments = (EarningActionFragments) Utils.checkNotNull(fragments, "fragments == null");
        }

        public EarningActionFragments getFragments() {
            return this.fragments;
        }

        /**
         * Writes __typename at FIELDS[0], then the fragment's fields through the same writer.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(EarningAction.FIELDS[0], EarningAction.this.typename);
                    EarningAction.this.fragments.marshaller().marshal(writer);
                }
            };
        }

        /**
         * Equal only when typename and fragments both match; both are non-null by construction.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof EarningAction)) {
                return false;
            }
            EarningAction earningAction = (EarningAction) o;
            if (this.typename.equals(earningAction.typename)) {
                return this.fragments.equals(earningAction.fragments);
            }
            return false;
        }

        /**
         * Computes (h(typename) ^ 1000003) * 1000003 ^ h(fragments), the same formula as
         * Prize.hashCode.
         */
        @Override
        public int hashCode() {
            if (!this.hashCodeComputed) {
                this.hashCodeCache = ((this.typename.hashCode() ^ 1000003) * 1000003 ^ this.fragments.hashCode());
                this.hashCodeComputed = true;
            }
            return this.hashCodeCache;
        }

        /**
         * Renders as EarningAction{__typename=..., fragments=...}, built once and then reused.
         */
        @Override
        public String toString() {
            if (this.cachedToString == null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("EarningAction{__typename=");
                stringBuilder.append(this.typename);
                stringBuilder.append(", fragments=");
                stringBuilder.append(this.fragments);
                stringBuilder.append("}");
                this.cachedToString = stringBuilder.toString();
            }
            return this.cachedToString;
        }
    }

    /**
     * One element of Quest2.tasks with eight fields, of which only __typename is required;
     * earningAction is a nested object that may be null.
     */
    public static class Task2 {
        /**
         * Index order is __typename, id, title, subtitle, goal, isCompleted, progress,
         * earningAction. This matches the constructor's parameter order, not the order the fields
         * are declared below, and TaskMapper and the marshaller rely on these positions.
         */
        static final ResponseField[] FIELDS = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.EMPTY_LIST), ResponseField.forString("id", "id", null, true, Collections.EMPTY_LIST), ResponseField.forString("title", "title", null, true, Collections.EMPTY_LIST), ResponseField.forString("subtitle", "subtitle", null, true, Collections.EMPTY_LIST), ResponseField.forInt("goal", "goal", null, true, Collections.EMPTY_LIST), ResponseField.forBoolean("isCompleted", "isCompleted", null, true, Collections.EMPTY_LIST), ResponseField.forInt("progress", "progress", null, true, Collections.EMPTY_LIST), ResponseField.forObject("earningAction", "earningAction", null, true, Collections.EMPTY_LIST)};
        private volatile String cachedToString;
        private volatile int hashCodeCache;
        private volatile boolean hashCodeComputed;
        final EarningAction earningAction;
        final Integer goal;
        final String id;
        final Boolean isCompleted;
        final Integer progress;
        final String subtitle;
        final String title;
        final String typename;

        /**
         * Keeps one EarningActionMapper and reuses it for every task read.
         */
        public static final class TaskMapper implements ResponseFieldMapper {
            final EarningAction.EarningActionMapper earningActionMapper = new EarningAction.EarningActionMapper();

            @Override
            public Task2 map(ResponseReader responseReader) {
                // Arguments are evaluated left to right, so the reader is queried in FIELDS index
                // order from 0 to 7, with the earningAction object read last through
                // EarningActionMapper.
                return new Task2(responseReader.readString(Task2.FIELDS[0]), responseReader.readString(Task2.FIELDS[1]), responseReader.readString(Task2.FIELDS[2]), responseReader.readString(Task2.FIELDS[3]), responseReader.readInt(Task2.FIELDS[4]), responseReader.readBoolean(Task2.FIELDS[5]), responseReader.readInt(Task2.FIELDS[6]), (EarningAction) responseReader.readObject(Task2.FIELDS[7], new ResponseReader.ObjectReader() {
                    @Override
                    public EarningAction read(ResponseReader reader) {
                        return earningActionMapper.map(reader);
                    }
                }));
            }
        }

        /**
         * Only typename is checked; the other seven values are stored as given and may be null.
         */
        public Task2(String typename, String id, String title, String subtitle, Integer goal, Boolean isCompleted, Integer progress, EarningAction earningAction) {
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.id = id;
            this.title = title;
            this.subtitle = subtitle;
            this.goal = goal;
            this.isCompleted = isCompleted;
            this.progress = progress;
            this.earningAction = earningAction;
        }

        public EarningAction getEarningAction() {
            return this.earningAction;
        }

        public Integer getGoal() {
            return this.goal;
        }

        public String getId() {
            return this.id;
        }

        public Boolean getIsCompleted() {
            return this.isCompleted;
        }

        /**
         * Writes all eight fields in FIELDS index order, the same order TaskMapper reads them.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(Task2.FIELDS[0], Task2.this.typename);
                    writer.writeString(Task2.FIELDS[1], Task2.this.id);
                    writer.writeString(Task2.FIELDS[2], Task2.this.title);
                    writer.writeString(Task2.FIELDS[3], Task2.this.subtitle);
                    writer.writeInt(Task2.FIELDS[4], Task2.this.goal);
                    writer.writeBoolean(Task2.FIELDS[5], Task2.this.isCompleted);
                    writer.writeInt(Task2.FIELDS[6], Task2.this.progress);
                    ResponseField responseField = Task2.FIELDS[7];
                    EarningAction earningAction = Task2.this.earningAction;
                    // A null earningAction is written as a null object for FIELDS[7] rather than
                    // being skipped.
                    writer.writeObject(responseField, earningAction != null ? earningAction.marshaller() : null);
                }
            };
        }

        public Integer getProgress() {
            return this.progress;
        }

        public String getSubtitle() {
            return this.subtitle;
        }

        public String getTitle() {
            return this.title;
        }

        /**
         * Compares in FIELDS order and stops at the first mismatch, with null matching only null.
         * For example, two tasks equal up to goal 10 but with progress 3 and 4 return false at the
         * progress step.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof Task2)) {
                return false;
            }
            Task2 task = (Task2) o;
            boolean z = this.typename.equals(task.typename);
            if (z) {
                String str = this.id;
                if (str == null) {
                    if (task.id != null) {
                        z = false;
                    } else {
                        z = true;
                    }
                } else {
                    z = str.equals(task.id);
                }
                if (z) {
                    str = this.title;
                    if (str == null) {
                        if (task.title != null) {
                            z = false;
                        } else {
                            z = true;
                        }
                    } else {
                        z = str.equals(task.title);
                    }
                    if (z) {
                        str = this.subtitle;
                        if (str == null) {
                            if (task.subtitle != null) {
                                z = false;
                            } else {
                                z = true;
                            }
                        } else {
                            z = str.equals(task.subtitle);
                        }
                        if (z) {
                            Integer num = this.goal;
                            if (num == null) {
                                if (task.goal != null) {
                                    z = false;
                                } else {
                                    z = true;
                                }
                            } else {
                                z = num.equals(task.goal);
                            }
                            if (z) {
                                Boolean bool = this.isCompleted;
                                if (bool == null) {
                                    if (task.isCompleted != null) {
                                        z = false;
                                    } else {
                                        z = true;
                                    }
                                } else {
                                    z = bool.equals(task.isCompleted);
                                }
                                if (z) {
                                    num = this.progress;
                                    if (num == null) {
                                        if (task.progress != null) {
                                            z = false;
                                        } else {
                                            z = true;
                                        }
                                    } else {
                                        z = num.equals(task.progress);
                                    }
                                    if (z) {
                                        EarningAction earningAction = this.earningAction;
                                        if (earningAction == null) {
                                            if (task.earningAction != null) {
                                                z = false;
                                            } else {
                                                z = true;
                                            }
                                            return z;
                                        } else {
                                            // earningAction is the last field, so
                                            // EarningAction.equals decides the result directly.
                                            return earningAction.equals(task.earningAction);
                                        }
                                    } else {
                                        z = false;
                                    }
                                    return z;
                                } else {
                                    z = false;
                                }
                                return z;
                            } else {
                                z = false;
                            }
                            return z;
                        } else {
                            z = false;
                        }
                        return z;
                    } else {
                        z = false;
                    }
                    return z;
                } else {
                    z = false;
                }
                return z;
            } else {
                z = false;
            }
            // Reached only when the typenames differ, so z is false.
            return z;
        }

        /**
         * Same scheme as Quest2.hashCode: start with (h(typename) ^ 1000003) * 1000003, then XOR
         * and multiply for id, title, subtitle, goal, isCompleted and progress, and finally XOR in
         * the earningAction hash, or 0 when it is null.
         */
        @Override
        public int hashCode() {
            if (!this.hashCodeComputed) {
                int hashCode;
                int hashCode2 = ((this.typename.hashCode() ^ 1000003) * 1000003);
                String str = this.id;
                // Starts as the earningAction contribution, so a null earning action adds 0 to the
                // final XOR.
                int i = 0;
                if (str == null) {
                    hashCode = 0;
                } else {
                    hashCode = str.hashCode();
                }
                hashCode2 = (hashCode2 ^ hashCode) * 1000003;
                str = this.title;
                if (str == null) {
                    hashCode = 0;
                } else {
                    hashCode = str.hashCode();
                }
                hashCode2 = (hashCode2 ^ hashCode) * 1000003;
                str = this.subtitle;
                if (str == null) {
                    hashCode = 0;
                } else {
                    hashCode = str.hashCode();
                }
                hashCode2 = (hashCode2 ^ hashCode) * 1000003;
                Integer num = this.goal;
                if (num == null) {
                    hashCode = 0;
                } else {
                    hashCode = num.hashCode();
                }
                hashCode2 = (hashCode2 ^ hashCode) * 1000003;
                Boolean bool = this.isCompleted;
                if (bool == null) {
                    hashCode = 0;
                } else {
                    hashCode = bool.hashCode();
                }
                hashCode2 = (hashCode2 ^ hashCode) * 1000003;
                num = this.progress;
                if (num == null) {
                    hashCode = 0;
                } else {
                    hashCode = num.hashCode();
                }
                // After this multiply only the earningAction hash remains to be XORed in, with no
                // further multiply.
                hashCode = (hashCode2 ^ hashCode) * 1000003;
                EarningAction earningAction = this.earningAction;
                if (earningAction != null) {
                    i = earningAction.hashCode();
                }
                // The hash is stored before the volatile flag is set, so readers that see the flag
                // also see this value.
                this.hashCodeCache = hashCode ^ i;
                this.hashCodeComputed = true;
            }
            return this.hashCodeCache;
        }

        /**
         * Renders with the prefix "Task{", not the class name, and with the earning action through
         * its own toString; built once and then reused.
         */
        @Override
        public String toString() {
            if (this.cachedToString == null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Task{__typename=");
                stringBuilder.append(this.typename);
                stringBuilder.append(", id=");
                stringBuilder.append(this.id);
                stringBuilder.append(", title=");
                stringBuilder.append(this.title);
                stringBuilder.append(", subtitle=");
                stringBuilder.append(this.subtitle);
                stringBuilder.append(", goal=");
                stringBuilder.append(this.goal);
                stringBuilder.append(", isCompleted=");
                stringBuilder.append(this.isCompleted);
                stringBuilder.append(", progress=");
                stringBuilder.append(this.progress);
                stringBuilder.append(", earningAction=");
                stringBuilder.append(this.earningAction);
                stringBuilder.append("}");
                this.cachedToString = stringBuilder.toString();
            }
            return this.cachedToString;
        }
    }

    /**
     * Entry point for reading a whole quest: one map call reads all 17 FIELDS entries and builds
     * the Quest2 in a single constructor call.
     */
    public static final class QuestMapper implements ResponseFieldMapper {
        /**
         * Both nested mappers are created once per QuestMapper and shared by every map call and
         * every list item it reads.
         */
        final Award.AwardMapper awardMapper = new Award.AwardMapper();
        final Task2.TaskMapper taskMapper = new Task2.TaskMapper();

        @Override
        public Quest2 map(ResponseReader responseReader) {
            // Arguments are evaluated left to right, so the reader is queried in FIELDS index
            // order: 15 scalar reads, then each tasks entry read as an object through TaskMapper,
            // then the award object through AwardMapper.
            return new Quest2(responseReader.readString(Quest2.FIELDS[0]), responseReader.readString(Quest2.FIELDS[1]), responseReader.readString(Quest2.FIELDS[2]), responseReader.readString(Quest2.FIELDS[3]), responseReader.readString(Quest2.FIELDS[4]), responseReader.readString(Quest2.FIELDS[5]), responseReader.readString(Quest2.FIELDS[6]), responseReader.readString(Quest2.FIELDS[7]), responseReader.readString(Quest2.FIELDS[8]), responseReader.readInt(Quest2.FIELDS[9]), responseReader.readInt(Quest2.FIELDS[10]), responseReader.readBoolean(Quest2.FIELDS[11]), responseReader.readBoolean(Quest2.FIELDS[12]), responseReader.readBoolean(Quest2.FIELDS[13]), responseReader.readString(Quest2.FIELDS[14]), responseReader.readList(Quest2.FIELDS[15], new ResponseReader.ListReader() {
                @Override
                public Task2 read(ResponseReader.ListItemReader listItemReader) {
                    // Each list item is read as a nested object, so every task goes through the
                    // full TaskMapper read, including its earning action fragment.
                    return (Task2) listItemReader.readObject(new ResponseReader.ObjectReader() {
                        @Override
                        public Task2 read(ResponseReader reader) {
                            return taskMapper.map(reader);
                        }
                    });
                }
            }), (Award) responseReader.readObject(Quest2.FIELDS[16], new ResponseReader.ObjectReader() {
                @Override
                public Award read(ResponseReader reader) {
                    // The award read goes on to currencies and prize through AwardMapper's own
                    // nested mappers.
                    return awardMapper.map(reader);
                }
            }));
        }
    }
}
